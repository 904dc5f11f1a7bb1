package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Shared image cache keyed by resource path. A missing image is ResourceLoader's 1x1 blank, never
 * null.
 */
public final class ImageLoader {

	private static final Hashtable cache = new Hashtable();

	private ImageLoader() {
	}

	public static Image load(String path) {
		synchronized (cache) {
			Image image = (Image) cache.get(path);
			if (image == null) {
				image = new ResourceLoader().loadImage(path);
				cache.put(path, image);
			}
			return image;
		}
	}

	/**
	 * Replaces the cached image, e.g. with its scaled copy.
	 */
	public static void store(String path, Image image) {
		synchronized (cache) {
			cache.put(path, image);
		}
	}

	public static void unload(String path) {
		synchronized (cache) {
			cache.remove(path);
		}
	}
}
