/*
 * Stacks a web view, a loading indicator and an error panel in one RelativeLayout, and serves as
 * the web view's client callbacks, navigator and task executor. Loads, posts and reloads go
 * through this container. When style bit 0x40 is set and WebViewState is not enabled, the request
 * is kept in a single PendingTask that later requests overwrite, and runPendingTask replays it.
 * Otherwise the state flags are reset and the call goes to the content view. A page start shows
 * the progress view and its 30 ms timer, and a finish or error hides it. An error replaces the
 * content with the error panel, whose buttons reload or call Launcher.open.
 */
package net.lantemex.tools.progress;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.Timer;

import net.lantemex.tools.task.ResultCode;
import net.lantemex.tools.core.sdk.command.bridge.spec.TaskSpec;
import net.lantemex.tools.core.sdk.command.bridge.handler.TaskExecutor;
import net.lantemex.tools.core.sdk.command.bridge.handler.TaskHandler;
import net.lantemex.tools.task.event.WebEventListener;
import net.lantemex.tools.util.Launcher;
import net.lantemex.tools.util.MainThreadPoster;
import net.lantemex.tools.images.StringProvider;
import net.lantemex.tools.progress.dialog.DialogConfig;
import net.lantemex.tools.refresh.layout.OnRefreshListener;
import net.lantemex.tools.webview2.WebChromeListener;
import net.lantemex.tools.webview2.WebClientInterceptor;
import net.lantemex.tools.webview2.WebClientListener;
import net.lantemex.tools.webview2.WebViewController;
import net.lantemex.tools.webview2.WebViewState;

public class WebViewContainer implements OnClickListener, TaskExecutor, WebViewController, WebChromeListener, WebClientInterceptor {

	private Context context;
	private RelativeLayout container;
	private WebViewController contentView;
	/**
	 * This field is package-visible because ProgressUpdater writes the percentage text into it.
	 */
	LoadingView progressView;
	private Timer progressTimer; 
	boolean hasError = false;
	/**
	 * Despite its name, this is true only between onPageStarted and the next finish, error or
	 * newly issued load.
	 */
	boolean pageFinished = false;
	/**
	 * This flag stops repeated page starts from restarting the progress timer while it is already
	 * showing.
	 */
	boolean progressShowing = false;
	private WebClientListener pageListener;
	/**
	 * Holds at most one deferred request; it is null when nothing is waiting.
	 */
	private PendingTask pendingTask;
	private boolean waitForNetwork = false;
	private WebEventListener eventListener;
	String currentUrl;
	private OnRefreshListener refreshListener;
	private ErrorView errorView;
	private RefreshWebView refreshView;
	
	
	public WebViewContainer(Context context, TaskHandler taskHandler, int style, WebEventListener eventListener, String url, String postData, int openType, TaskSpec taskSpec,OnRefreshListener refreshListener ) {
		this.context = context;		
		this.eventListener = eventListener;
		container = new RelativeLayout(context);
		container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		DialogConfig config = new DialogConfig();
		config.setStyle(style);
		// The config points back at this container for page options, navigation and callbacks, so
		// the content web view reports its page events here.
		config.setPageOptions(this);
		config.setNavigator(this);
		config.setCallback(this);
		config.setUrl(url);
		config.setPostData(postData);
		config.setHost(taskHandler);
		
		LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// 0x40: requests are held back until WebViewState allows loading
		if ((style & 0x40) != 0) {			
			this.waitForNetwork = true;
			WebViewState.getInstance().register(this);
		} else {			
			waitForNetwork = false;
		}
		// 0x20: the web view is wrapped in a pull-to-refresh layout
		if ((style & 0x20) != 0) {
			refreshView = new RefreshWebView(this.context, config, taskSpec);
			if(refreshListener!=null){
				this.refreshListener = refreshListener;
				refreshView.setOnRefreshListener(this.refreshListener); 
			}
			
			// In refresh mode the controller is the refresh layout's inner view, and the layout
			// stays hidden until the first load, post or reload makes it visible.
			contentView = (WebViewController) refreshView.getRefreshableView();
			container.addView(refreshView, contentParams);
			refreshView.setVisibility(View.GONE);
		} else {			
			contentView = new ContentWebView(this.context, config, taskSpec);
			// Cookies are switched on only in the plain, non-refresh branch.
			CookieManager.getInstance().setAcceptCookie(true);
			container.addView(contentView.getCurrentView(), contentParams);			
		}
		progressView = new LoadingView(this.context);
		progressView.setMessage(StringProvider.getLoadingText() + " 0%");
		LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);		
		container.addView(progressView, progressParams);
		// The views are added in the order content, progress, error, and bringToFront keeps each
		// overlay above the views added before it.
		progressView.bringToFront();
	
			errorView=new ErrorView(context);
			LayoutParams p=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			container.addView(errorView, p);	
			errorView.getReloadButton().setOnClickListener(this);
			errorView.getOpenButton().setOnClickListener(this);
			errorView.bringToFront();	
			
			// The error panel stays hidden until onReceivedError shows it.
			errorView.setVisibility(View.GONE);
	}
	
	/**
	 * Returns the content view's isLoading result, and false when there is no content view or the
	 * call throws.
	 */
	public boolean isReady() {
		try {
			if (contentView == null)
				return false;
			return contentView.isLoading();
		} catch (Throwable ex) {
		}
		return false;
	}
	
	@Override
	public void reload() {
		if (waitForNetwork && (!WebViewState.getInstance().isEnabled())) {
			if (pendingTask == null)
				pendingTask = new PendingTask(this);
			// Only the type changes, so a load deferred earlier is replaced by this reload, and
			// its URL is ignored when the request is replayed.
			pendingTask.type = 3;
		} else {
			try {
				if (refreshView != null)
					refreshView.setVisibility(View.VISIBLE);
				if (contentView != null) {
					pageFinished  = false;
					hasError = false;
					contentView.reload();
					
				}
			} catch (Throwable ex) {				
			}
		}
	}   
	/**
	 * Runs the request held back while loading was not allowed, once.
	 */
	public void runPendingTask() {
		// The field is cleared before the request is dispatched, so a replay that is deferred
		// again is stored as a new pending request instead of being wiped out afterwards.
		PendingTask task = pendingTask;
		pendingTask = null;
		if (task == null)
			return;
		if (task.type == 1) {
			loadUrl(task.url);
		} else if (task.type == 2) {
			postUrl(task.url, task.postData);
		} else if (task.type == 3) {
			reload();
		}
	}

	public RefreshWebView getRefreshView(){
		return this.refreshView;
	}
	
	@Override
	public void loadUrl(String url) {
		if (waitForNetwork && (!WebViewState.getInstance().isEnabled())) {
			// The progress view is shown at deferral time, because onPageStarted does not show it
			// when waitForNetwork is set.
			showProgress(); 
			if (pendingTask == null)
				pendingTask = new PendingTask(this);
			pendingTask.url = url;
			pendingTask.type = 1;
			
		} else {
			try {
				if (refreshView != null)
					refreshView.setVisibility(View.VISIBLE);
				// A null URL is dropped silently, and the flags and currentUrl stay unchanged.
				if (url != null && contentView != null) {
					pageFinished  = false;
					hasError = false;
					currentUrl = url;
					contentView.loadUrl(url);					
				}
			} catch (Throwable ex) {				
			}
		}
	}
	
	@Override
	public void postUrl(String url, byte[] postData) {
		if (waitForNetwork && (!WebViewState.getInstance().isEnabled())) {
			showProgress(); 
			if (pendingTask == null)
				pendingTask = new PendingTask(this);
			pendingTask.url = url;
			pendingTask.type = 2;
			pendingTask.postData = postData;
		} else {
			try {
				if (refreshView != null)
					refreshView.setVisibility(View.VISIBLE);
				if (url != null && contentView != null) {
					pageFinished  = false;
					hasError = false;
					currentUrl = url;
					contentView.postUrl(currentUrl, postData);		
				}
			} catch (Throwable ex) {						
			}
		}
	}	
   
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		try {
			// With waitForNetwork set, a page start does not show the progress view; it is shown
			// only when a request is deferred.
			if (!waitForNetwork) {
				showProgress();
			}
			pageFinished = true;
		} catch (Throwable ex) {			
		}
		// The listener is called in its own try block, so a failure in the progress handling
		// cannot stop it from being notified.
		try {
			if (pageListener != null)
				pageListener.onPageStarted(view, url, favicon);
		} catch (Throwable ex) {			
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) { 
		// Ends the pull-to-refresh animation.
		if (refreshView != null)
			refreshView.onRefreshComplete();
		try {
			hideProgress();
			pageFinished = false;
			hasError = true;
		} catch (Throwable ex) {			
		}
		try {
			errorView.setMessage(StringProvider.getErrorMessage());
			// The web view, or the refresh layout that holds it, is hidden so the full-size error
			// panel replaces the page.
			this.contentView.getCurrentView().setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
		} catch (Throwable ex) {			
		}
		try {
			if (pageListener != null) {
				pageListener.onReceivedError(view, errorCode, description, failingUrl);
			}
		} catch (Throwable ex) {
		}
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		if (refreshView != null)
			refreshView.onRefreshComplete();
		try {
			// The progress view is hidden here, but the error panel is left as it is, so an error
			// shown earlier stays visible.
			hideProgress();
			pageFinished = false;
		} catch (Throwable ex) {			
		}
		try {
			if (pageListener != null)
				pageListener.onPageFinished(view, url);
		} catch (Throwable ex) {
		}
	}
	
	/**
	 * Platform progress values are ignored; the percentage shown comes only from the elapsed time
	 * tracked by ProgressTask.
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {

	}

	/**
	 * Any leftover timer is cancelled before a new one is created. The new one ticks at once and
	 * then every 30 ms until hideProgress runs.
	 */
	private void showProgress() {
		 if (progressView != null && !progressShowing) {
			progressView.setVisibility(View.VISIBLE);
			if (progressTimer != null) {
				progressTimer.cancel();
				progressTimer.purge();
				progressTimer = null;
			}
			if (progressTimer == null)
				progressTimer = new Timer();
			progressShowing = true;
			progressTimer.schedule(new ProgressTask(this), 0, 30);
		} 
	}

	/**
	 * Cancelling the timer stops future ticks, but an updater already posted to the main thread
	 * can still run and write text to the hidden view.
	 */
	private void hideProgress() {
		if (progressView != null) {
			if (progressTimer != null) {
				progressTimer.cancel(); 
				progressTimer.purge();
				progressTimer = null;
			}
			progressView.setVisibility(View.GONE);//隐藏进度条
			progressShowing = false;
		}
	}
	
	public void setPageListener(WebClientListener listener) {		
		pageListener = listener;
	}

	@Override 
	public void onReceivedTitle(WebView view, String title) {
		if (eventListener != null) 
			eventListener.onStatusChanged(title);
	}
	
	@Override
	public boolean isLoading() {		
		return contentView.isLoading();
	}

	@Override
	public boolean isDestroyed() {		
		return contentView.isDestroyed();
	}

	@Override
	public boolean canGoBack() {		
		return contentView.canGoBack();
	}

	@Override
	public boolean canGoForward() {		
		return contentView.canGoForward();
	}

	@Override
	public void clearHistory() {		
		contentView.clearHistory();
	}

	@Override
	public void stopLoading() {
		contentView.stopLoading();
	}	

	@Override
	public void goBack() {
		contentView.goBack();
	}

	@Override
	public void goForward() {
		contentView.goForward();
	}

	/**
	 * This returns the whole stacked container, not the web view, so hosts add the progress and
	 * error overlays along with the page.
	 */
	@Override
	public View getCurrentView() {
		return container;
	}

	/**
	 * Returning false lets the web view load every navigation itself.
	 */
	@Override
	public boolean shouldOverrideUrl(WebView view, String url) {		
		return false;
	}

	/**
	 * Clears the content view's history and reports Success, or returns null when there is no
	 * content view or the call throws.
	 */
	@Override
	public ResultCode getResult() {
		try {
			if (contentView == null)
				return null;
			contentView.clearHistory();
			return ResultCode.Success;
		} catch (Throwable ex) {			
		}
		return null;
	}

	/**
	 * Posts the runnable to the main thread and returns the poster's result, or false for a null
	 * runnable or an exception.
	 */
	@Override
	public boolean submit(Runnable runnable) {
		try {
			if (runnable == null)
				return false;
			return MainThreadPoster.getInstance().post(runnable);
		} catch (Throwable ex) {			
		}
		return false;
		
	}
	
	@Override
	public void onClick(View v) {
		try {
			// The reload button calls the content view directly, not this.reload, so the 0x40
			// deferral check does not apply to it. It then hides the error panel and shows the
			// content again.
			if (v == errorView.getReloadButton()) {
				contentView.reload();
				this.errorView.setVisibility(View.GONE);
				contentView.getCurrentView().setVisibility(View.VISIBLE);
			} else if (v == errorView.getOpenButton()) {
				// The open button passes only the context to Launcher.open; the current URL is not
				// passed.
				Launcher.open(context);
			}
		} catch (Throwable ex) {			
		}
		
	}
	
}
