package net.lantemex.tools.loader.manager;

import android.content.Context;

import net.lantemex.tools.core.common.base.BaseHelper;
import net.lantemex.tools.core.common.concurrent.ThreadPool;
import net.lantemex.tools.core.common.loader.callback.DownloadConfig;
import net.lantemex.tools.core.common.loader.callback.DownloadListener;
import net.lantemex.tools.core.common.loader.request.DownloadInfo;
import net.lantemex.tools.download.task.FileDownloader;

/**
 * Loads files for the registered DownloadConfigs: from disk when the asking config takes the
 * file there, else downloaded on the shared pool.
 */
public class DownloadManager extends BaseHelper {
	private static DownloadManager instance;

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public boolean enqueue(Context context, final DownloadInfo request, final DownloadListener listener) {
		try {
			// A file already on disk is offered to the registered config that asked for it.
			if (request.getFile() != null && request.getFile().exists() && getListeners().contains(listener)) {
				// Only a registered listener reaches this cast; download() treats every registered
				// listener as a DownloadConfig too.
				DownloadConfig config = (DownloadConfig) listener;
				if (config.loadFromDisk(request)) {
					config.onLoaded(request);
					return true;
				}
			}
			// The pool task gets the application context so it does not keep an Activity alive.
			final Context appContext = context.getApplicationContext();
			ThreadPool.getExecutor().execute(new Runnable() {
				@Override
				public void run() {
					download(appContext, request, listener);
				}
			});
			// True means scheduled, not finished; false only when something before scheduling
			// throws.
			return true;
		} catch (Throwable t) {
			return false;
		}
	}

	/**
	 * Tells the listener start, then cancel when a config asks for it, or progress followed by
	 * complete (0), fail (-1 to -3) or error (-4) as FileDownloader answers.
	 */
	private void download(Context context, DownloadInfo request, DownloadListener listener) {
		try {
			listener.onLoadStart(request);
			for (Object o : getListeners()) {
				if (((DownloadConfig) o).shouldCancel(request)) {
					listener.onLoadCancel(request);
					return;
				}
			}
			long start = System.currentTimeMillis();
			FileDownloader downloader = new FileDownloader(context, request.getUrl(), request.getFile(), 0);
			int result = downloader.download();
			// At least 1 ms, so the rate below never divides by zero.
			long elapsed = Math.max(1, System.currentTimeMillis() - start);
			long downloaded = downloader.getDownloadedBytes();
			// The rate is in bytes per second: 50000 bytes in 250 ms gives 50000 * 1000 / 250 =
			// 200000.
			listener.onProgress(request, downloaded, downloader.getTotalBytes(), (int) (downloaded * 1000 / elapsed), elapsed);
			if (result == 0) {
				listener.onLoadComplete(request);
			} else if (result == -4) {
				listener.onLoadError(request);
			} else {
				listener.onLoadFail(request);
			}
		} catch (Throwable t) {
		}
	}
}
