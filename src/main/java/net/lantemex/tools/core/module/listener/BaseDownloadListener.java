package net.lantemex.tools.core.module.listener;

import android.content.Context;

import net.lantemex.tools.core.common.download.config.DownloadListener;
import net.lantemex.tools.core.common.download.model.DownloadInfo;
import net.lantemex.tools.util.MainThreadPoster;

/**
 * Turns each download event into its hook, called on the main thread.
 */
public abstract class BaseDownloadListener implements DownloadListener {
    protected Context context;

    /**
     * Kept for subclasses. Nothing here uses it.
     */
    public BaseDownloadListener(Context context) {
        this.context = context;
    }

    protected abstract void onPrepare(DownloadInfo info);

    protected abstract void onStart(DownloadInfo info);

    protected abstract void onProgress(DownloadInfo info);

    protected abstract void onComplete(DownloadInfo info);

    protected abstract void onCancel(DownloadInfo info);

    protected abstract void onFailure(DownloadInfo info);

    /**
     * Each hook receives the same DownloadInfo object, not a copy. A hook sees its fields as they
     * are when the hook runs, which may be after the stage that raised it.
     */
    @Override
    public void onDownloadPrepare(final DownloadInfo info) {
        // The download thread does not wait for the hook. Stages go on while it is still queued.
        MainThreadPoster.getInstance().post(() -> onPrepare(info));
    }

    @Override
    public void onDownloadStart(final DownloadInfo info) {
        MainThreadPoster.getInstance().post(() -> onStart(info));
    }

    @Override
    public void onDownloadProgress(final DownloadInfo info) {
        MainThreadPoster.getInstance().post(() -> onProgress(info));
    }

    @Override
    public void onDownloadComplete(final DownloadInfo info) {
        MainThreadPoster.getInstance().post(() -> onComplete(info));
    }

    @Override
    public void onDownloadCancel(final DownloadInfo info) {
        MainThreadPoster.getInstance().post(() -> onCancel(info));
    }

    @Override
    public void onDownloadFailure(final DownloadInfo info) {
        MainThreadPoster.getInstance().post(() -> onFailure(info));
    }
}
