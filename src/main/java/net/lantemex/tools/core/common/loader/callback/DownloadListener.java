package net.lantemex.tools.core.common.loader.callback;

import net.lantemex.tools.core.common.loader.request.DownloadInfo;

public interface DownloadListener {
	void onLoadStart(DownloadInfo request);

	void onLoadCancel(DownloadInfo request);

	void onLoadComplete(DownloadInfo request);

	void onLoadFail(DownloadInfo request);

	void onLoadError(DownloadInfo request);

	/**
	 * Events are keyed by the request, and requests with equal urls are equal.
	 */
	void onProgress(DownloadInfo request, long downloaded, long total, int bps, long elapsed);
}
