package net.lantemex.tools.core.common.download.stage;

import android.content.Context;

import net.lantemex.tools.core.common.download.config.DownloadListener;
import net.lantemex.tools.core.common.download.model.DownloadInfo;
import net.lantemex.tools.download.task.DownloadController;

/**
 * 103: the target must hold as many bytes as the worker expected.
 */
public class VerifyStage extends Stage {
    @Override
    public void enter(Context context, DownloadController controller, DownloadInfo info, DownloadListener listener) {
        // A worker that expected 1,048,576 bytes against a 1,048,000-byte target sends the
        // download to failure (106).
        controller.runStage(info.getTargetFile().length() == controller.getWorker().getTotalBytes() ? 104 : 106);
    }
}
