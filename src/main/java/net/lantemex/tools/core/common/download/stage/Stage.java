package net.lantemex.tools.core.common.download.stage;

import android.content.Context;

import net.lantemex.tools.core.common.download.config.DownloadListener;
import net.lantemex.tools.core.common.download.model.DownloadInfo;
import net.lantemex.tools.download.task.DownloadController;

/**
 * One step of a download; entering it tells the listener (when there is one) and moves the
 * controller on to the next stage.
 */
public abstract class Stage {
    /**
     * Runs on the caller's thread. A stage moves on by calling controller.runStage with the next
     * number.
     */
    public abstract void enter(Context context, DownloadController controller, DownloadInfo info, DownloadListener listener);
}
