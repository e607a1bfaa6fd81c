package net.lantemex.tools.core.common.download.stage;

import android.content.Context;

import net.lantemex.tools.core.common.download.config.DownloadListener;
import net.lantemex.tools.core.common.download.model.DownloadInfo;
import net.lantemex.tools.download.task.DownloadController;

/**
 * 107: the download was cancelled; the worker stops and keeps its temp file for a resume.
 */
public class CancelStage extends Stage {
    @Override
    public void enter(Context context, DownloadController controller, DownloadInfo info, DownloadListener listener) {
        // The worker is stopped before the listener hears of it. No further stage runs after this
        // one.
        controller.getWorker().cancel();
        if (listener != null) {
            listener.onDownloadCancel(info);
        }
    }
}
