package net.lantemex.tools.core.common.loader.callback;

import net.lantemex.tools.core.common.loader.request.DownloadInfo;

/**
 * Registered with the DownloadManager: serves files already on disk and may cancel downloads.
 */
public interface DownloadConfig {
	void onLoaded(DownloadInfo request);

	/**
	 * Called with the request whose url decides its identity.
	 */
	boolean loadFromDisk(DownloadInfo request);

	boolean shouldCancel(DownloadInfo request);
}
