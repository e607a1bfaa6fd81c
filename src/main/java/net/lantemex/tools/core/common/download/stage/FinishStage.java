package net.lantemex.tools.core.common.download.stage;

import android.content.Context;

import net.lantemex.tools.core.common.download.config.DownloadListener;
import net.lantemex.tools.core.common.download.model.DownloadInfo;
import net.lantemex.tools.download.task.DownloadController;

/**
 * 104: the target file is complete.
 */
public class FinishStage extends Stage {
    /**
     * A terminal stage. It is reached from start when the target already exists, or from verify.
     */
    @Override
    public void enter(Context context, DownloadController controller, DownloadInfo info, DownloadListener listener) {
        if (listener != null) {
            listener.onDownloadComplete(info);
        }
    }
}
