package net.lantemex.tools.core.common.download.stage;

import android.content.Context;

import net.lantemex.tools.core.common.download.config.DownloadListener;
import net.lantemex.tools.core.common.download.model.DownloadInfo;
import net.lantemex.tools.download.task.DownloadController;

/**
 * 101: continues a partial download.
 */
public class ResumeStage extends Stage {
    @Override
    public void enter(Context context, DownloadController controller, DownloadInfo info, DownloadListener listener) {
        // Connect inherits this, so fresh downloads report start too.
        if (listener != null) {
            listener.onDownloadStart(info);
        }
        // Hands straight on to 102 on the same thread.
        controller.runStage(102);
    }
}
