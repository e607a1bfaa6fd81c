package net.lantemex.tools.core.common.download.config;

import net.lantemex.tools.core.common.download.model.DownloadInfo;

/**
 * In stage order the events run prepare, start, progress, then complete or failure. Cancel comes
 * only from stage 107.
 */
public interface DownloadListener {
    void onDownloadPrepare(DownloadInfo info);

    void onDownloadStart(DownloadInfo info);

    void onDownloadProgress(DownloadInfo info);

    void onDownloadComplete(DownloadInfo info);

    void onDownloadCancel(DownloadInfo info);

    void onDownloadFailure(DownloadInfo info);
}
