/*
 * Keeps decoded bitmaps in memory, held through soft references keyed by DownloadInfo, and fetches
 * missing ones through the shared DownloadManager. getBitmap returns a live bitmap from memory at
 * once, or sets the cache file on the request, records it in requested and enqueues it with this
 * object as the listener. When a download completes, onLoadComplete decodes the file, stores the
 * result and passes it to each BitmapListener from getListeners; fail and error events are passed
 * on the same way. Events for requests not in requested are dropped. Nearly every exception is
 * caught and swallowed, so failures show up as null or false results.
 */
package net.lantemex.tools.loader.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import lombok.SneakyThrows;
import net.lantemex.tools.core.common.loader.cache.CacheDirectory;
import net.lantemex.tools.core.common.loader.callback.BitmapListener;
import net.lantemex.tools.core.common.loader.callback.DownloadConfig;
import net.lantemex.tools.core.common.loader.callback.DownloadListener;
import net.lantemex.tools.core.common.loader.request.DownloadInfo;
import net.lantemex.tools.core.common.base.BaseHelper;

public abstract class AbstractBitmapCache extends BaseHelper implements
		DownloadConfig, DownloadListener {

	private Context context;

	private CacheDirectory cacheDir;

	private HashMap<DownloadInfo, SoftReference<Bitmap>> softCache;

	private HashSet<DownloadInfo> requested;

	/**
	 * SneakyThrows lets the constructor throw the checked IOException for a null directory without
	 * declaring it.
	 */
	@SneakyThrows
	public AbstractBitmapCache(Context context, CacheDirectory cacheDir) {
		if (context == null)
			throw new IllegalArgumentException("context is null");
		// Keeps the application context, not the caller's context, since this cache lives on past
		// any one screen.
		this.context = context.getApplicationContext();

		if (cacheDir == null)
			throw new IOException("Cache Directory is null");
		this.cacheDir = cacheDir;
		this.softCache = new HashMap<DownloadInfo, SoftReference<Bitmap>>();
		this.requested = new HashSet<DownloadInfo>();

		DownloadManager.getInstance().register(this);
	}

	public Bitmap getBitmap(String url) {
		try {
			DownloadInfo request = new DownloadInfo(url);
			if (!request.isValid())
				return null;
			// First look for the bitmap in memory
			Bitmap bitmap = getFromMemory(request);
			if (bitmap != null)
				return bitmap;

			// Not in memory yet: queue a download
			fetch(request);
		} catch (Throwable t) {
		}
		// Null is returned for an invalid URL and for a miss; after a miss the bitmap arrives
		// later through onBitmapLoaded.
		return null;
	}



	protected Bitmap getFromMemory(DownloadInfo request) {

		try {
			if (softCache.containsKey(request)) {
				SoftReference<Bitmap> ref = softCache.get(request);
				if (ref != null) {
					Bitmap bitmap = ref.get();
					if(bitmap !=null && !bitmap.isRecycled()) {
						return bitmap;
					}
				}
				// An entry whose reference was cleared or whose bitmap was recycled is dropped
				// here, so stale keys do not pile up.
				softCache.remove(request);
			}			
		} catch (Throwable t) {
		}

		return null;
	}

	protected void fetch(DownloadInfo request) {
		try {
			File file = cacheDir.getFile(request.getKey());
			request.setFile(file);
			// Added before enqueue and removed again if enqueue returns false, so only accepted
			// requests pass the event filters below.
			requested.add(request);
			if (!DownloadManager.getInstance().enqueue(context, request, this))
				requested.remove(request);
		} catch (Throwable t) {
		}
	}

	protected Bitmap decodeFile(File file) {
		try {
			if (file != null && file.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				if(bitmap==null || bitmap.isRecycled())
					return null;
				return bitmap;
			}	
		} catch (Throwable t) {
		}
		return null;
	}

	protected boolean storeInMemory(DownloadInfo request, Bitmap bitmap) {
		try {
			Bitmap mem = getFromMemory(request);
			boolean evicted = (mem != null);
			if (bitmap == null)
				return evicted;
			if(bitmap.isRecycled())
				return evicted;
			// Because getFromMemory has already dropped stale entries, put returns non-null,
			// giving true, only when a live bitmap was replaced.
			return softCache.put(request, new SoftReference<Bitmap>(bitmap)) != null;
		} catch (Throwable t) {
		}
		return false;
	}

	///////////////////////////////////////////////////////////////
	//  EVENTS

	@Override
	public final void onLoadStart(DownloadInfo request) {
	}

	@Override
	public final void onLoadCancel(DownloadInfo request) {
	}

	@Override
	public final void onLoadComplete(DownloadInfo request) {
		try {
			try {
				// Ignores events for requests that fetch on this cache did not record.
				if (request == null || !requested.contains(request))
					return;
			} catch (Throwable t) {
			}

			// A bitmap already in memory, for example one stored by loadFromDisk, is used without
			// decoding the file again.
			Bitmap bitmap = getFromMemory(request);
			if (bitmap == null) {
				try {
					bitmap = decodeFile(request.getFile());
					storeInMemory(request, bitmap);
				} catch (Throwable t) {
				}
			}

			if (bitmap == null)
				return;

			List listeners = getListeners();
			// Each listener is called inside its own try, so one that throws does not stop the
			// rest from being told.
			for (int i = 0; i < listeners.size(); ++i) {
				try {
					BitmapListener listener = (BitmapListener) listeners.get(i);
					listener.onBitmapLoaded(request.getUrl(), bitmap);
				} catch (Throwable t) {
				}
			}
		} catch (Throwable t) {
		}

	}

	@Override
	public final void onLoadFail(DownloadInfo request) {

		try {
			try {
				if (request == null || !requested.contains(request))
					return;
			} catch (Throwable t) {
			}

			List listeners = getListeners();
			for (int i = 0; i < listeners.size(); ++i) {
				try {
					BitmapListener listener = (BitmapListener) listeners.get(i);
					// Failure is reported by URL only; no bitmap is decoded or stored.
					listener.onLoadFailed(request.getUrl());
				} catch (Throwable t) {
				}

			}
		} catch (Throwable t) {
		}

	}

	@Override
	public final void onLoadError(DownloadInfo request) {
		try {
			try {
				if (request == null || !requested.contains(request))
					return;
			} catch (Throwable t) {
			}

			List listeners = getListeners();
			for (int i = 0; i < listeners.size(); ++i) {
				try {
					BitmapListener listener = (BitmapListener) listeners.get(i);
					listener.onLoadError(request.getUrl());
				} catch (Throwable t) {
				}
			}
		} catch (Throwable t) {
		}

	}

	@Override
	public final void onProgress(DownloadInfo request, long downloaded, long total,
			int bps, long elapsed) {
	}

	@Override
	public void onLoaded(DownloadInfo request) {
		onLoadComplete(request);
	}

	@Override
	public boolean loadFromDisk(DownloadInfo request) {
		// True only when the file decoded to a bitmap; storeInMemory ignores a null bitmap, so a
		// failed decode stores nothing.
		boolean decoded = false;
		try {

			Bitmap bitmap = decodeFile(request.getFile());
			if (bitmap != null)
				decoded = true;
			storeInMemory(request, bitmap);
		} catch (Throwable t) {
		}

		return decoded;
	}

	@Override
	public boolean shouldCancel(DownloadInfo request) {
		// This cache never asks for a download to be cancelled.
		return false;
	}

}
