package net.lantemex.tools.core.common.download.stage;

import android.content.Context;

import net.lantemex.tools.core.common.download.config.DownloadListener;
import net.lantemex.tools.core.common.download.model.DownloadInfo;
import net.lantemex.tools.download.task.DownloadController;

/**
 * 102: runs the worker on this thread, then verifies or fails.
 */
public class DownloadStage extends Stage {
    @Override
    public void enter(Context context, DownloadController controller, DownloadInfo info, DownloadListener listener) {
        // Blocks this thread until the worker returns.
        controller.getWorker().run();
        if (listener != null) {
            // Progress is reported once, after the run, not during it.
            listener.onDownloadProgress(info);
        }
        // A successful run goes on to verify (103), anything else to failure (106).
        controller.runStage(controller.getWorker().isSucceeded() ? 103 : 106);
    }
}
