package net.lantemex.tools.core.common.download.stage;

import android.content.Context;

import net.lantemex.tools.core.common.download.config.DownloadListener;
import net.lantemex.tools.core.common.download.model.DownloadInfo;
import net.lantemex.tools.download.task.DownloadController;

/**
 * 100: a finished target goes straight to finish, a partial temp file to resume, else to connect.
 */
public class StartStage extends Stage {
    @Override
    public void enter(Context context, DownloadController controller, DownloadInfo info, DownloadListener listener) {
        if (listener != null) {
            listener.onDownloadPrepare(info);
        }
        // An existing target wins even when a temp file is also there.
        if (info.getTargetFile().exists()) {
            controller.runStage(104);
        } else if (info.getTempFile().length() > 0) {
            controller.runStage(101);
        } else {
            controller.runStage(105);
        }
    }
}
