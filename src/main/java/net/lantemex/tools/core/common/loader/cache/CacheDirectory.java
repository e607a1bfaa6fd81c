package net.lantemex.tools.core.common.loader.cache;

import java.io.File;

/**
 * The folder that downloaded images are kept in, one file per key.
 */
public class CacheDirectory {
	private final File dir;

	public CacheDirectory(File dir) {
		this.dir = dir;
		// The result is ignored, since mkdirs returns false for a folder that already exists.
		dir.mkdirs();
	}

	public File getFile(String key) {
		return new File(dir, key);
	}
}
