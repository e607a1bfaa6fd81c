package net.lantemex.tools.core.common.loader.request;

import java.io.File;

import net.lantemex.tools.core.common.hash.HashUtil;

/**
 * One image to load, identified by its url.
 */
public class DownloadInfo {
	private final String url;
	private File file;

	public DownloadInfo(String url) {
		this.url = url;
	}

	/**
	 * True for an http or https url.
	 */
	public boolean isValid() {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}

	public String getUrl() {
		return url;
	}

	public String getKey() {
		// Worked out on every call. A null url gives a null key.
		return HashUtil.hash(url);
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * Only the url counts. The file set on the request is ignored.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof DownloadInfo && String.valueOf(url).equals(String.valueOf(((DownloadInfo) o).url));
	}

	@Override
	public int hashCode() {
		return String.valueOf(url).hashCode();
	}
}
