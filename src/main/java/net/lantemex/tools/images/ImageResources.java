package net.lantemex.tools.images;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * PNG bytes of the images shipped beside this class: the pull arrow, the refresh spinner and the
 * close button. Each is a plain placeholder shape.
 */
public class ImageResources {
	public static byte[] getArrowPng() {
		return read("arrow.png");
	}

	public static byte[] getSpinnerPng() {
		return read("spinner.png");
	}

	public static byte[] getClosePng() {
		return read("close.png");
	}

	/**
	 * Returns null when the resource is missing or cannot be read.
	 */
	private static byte[] read(String name) {
		// The name resolves against this class's package. A missing resource gives a null stream,
		// whose read throws, so the method returns null.
		try (InputStream in = ImageResources.class.getResourceAsStream(name)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[2048];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			return out.toByteArray();
		} catch (Throwable t) {
			return null;
		}
	}
}
