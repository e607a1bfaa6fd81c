/*
 * A pull-to-refresh layout whose refreshable content is a ContentWebView built from the config,
 * task spec and optional marker. Pulling is allowed only while the web view is scrolled to the
 * very top.
 */
package net.lantemex.tools.progress;

import android.content.Context;
import android.view.View;

import net.lantemex.tools.core.sdk.command.bridge.spec.TaskMarker;
import net.lantemex.tools.core.sdk.command.bridge.spec.TaskSpec;
import net.lantemex.tools.progress.dialog.DialogConfig;
import net.lantemex.tools.refresh.layout.PullToRefreshBase;

public class RefreshWebView extends PullToRefreshBase {
	
	public RefreshWebView(Context context, DialogConfig config, TaskSpec spec, TaskMarker marker) {
		super(context, config, spec, marker);
	}
	
	public RefreshWebView(Context context, DialogConfig config, TaskSpec spec) {
		// The marker is passed as null; init leaves it null when no TaskMarker is among the args.
		this(context, config, spec, null);
	}								

	/**
	 * The arguments are matched by type, not position. A later argument of the same type replaces
	 * an earlier one, and a type that is missing is passed on as null.
	 */
	protected ContentWebView init(Context context, Object... args) {
		DialogConfig config = null;
		TaskSpec spec = null;
		TaskMarker marker = null;
		for(Object arg : args) {
			if (arg instanceof DialogConfig) {
				config = (DialogConfig)arg;
			}
			if (arg instanceof TaskSpec) {
				spec = (TaskSpec)arg;
			}			
			if (arg instanceof TaskMarker) {
				marker = (TaskMarker)arg;
			}
		}	
		
		return new ContentWebView(context, config, spec, marker);
	}

	@Override
	protected boolean isReadyToPull() {
		// A scroll offset of 0 means the page is at its top, so a downward pull refreshes instead
		// of scrolling.
		return refreshableView.getScrollY() == 0;
	}

	@Override
	protected View createRefreshableView(Context context, Object[] args) {
		return init(context, args);
	}

}
