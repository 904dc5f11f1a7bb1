package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ResourceLoader {

	
	/**
	 *  Synchronize image access.
	 */
	private static Object lock = new Object();
	/**
	 * Only paths under this prefix are loaded. Others are logged and give the blank image.
	 */
	private String rootPath = "/";

	
	/**
	 *  Constructor.
	 */
	public ResourceLoader() {
	}
	
	/**
	 *  Get image.
	 *
	 *  @param  path    image path.
	 *
	 *  @return image. if image is not found then returns new blank image.
	 */
	public final Image loadImage(String path) {
		// The lock is static, so loads from all instances run one at a time.
		synchronized (lock) {
			Image image = null;
			Exception error = null;
			// create image
			image = Image.createImage(1, 1);
			if (path.startsWith(rootPath)) {
				try {
					image = Image.createImage(path);
				} catch (Exception e) {
					error = e;
				}
			} else {
				error = new IllegalArgumentException("not found '" + rootPath + "' by path:" + path);
			}
			// if error
			if (error != null) {
				Logger.log(-1, path, error, 0);
			}
			return image;
		}
	}
	
	/**
	 *  Read data from resource.
	 *
	 *  @param  in      input stream.
	 *
	 *  @return resource data.
	 */
	public final byte[] readStream(InputStream in) {
		if (in == null) {
			return new byte[0];
		}
		try {
			byte[] data = new byte[512];
			int total, count;
			total = 0;
			// read in blocks of up to 512 until the end of the stream
			do {
				// Grow so that 512 bytes fit past total before each read. A read may return fewer
				// bytes; only -1 ends the loop.
				if (data.length < total + 512) {
					byte[] bytes = new byte[total + 512];
					System.arraycopy(data, 0, bytes, 0, data.length);
					data = bytes;
				}
				count = in.read(data, total, 512);
				if (count > 0) {
					total += count;
				}
			} while (count != -1);
			// Trim the unused tail to the total bytes read.
			byte[] trimmed = new byte[total];
			System.arraycopy(data, 0, trimmed, 0, trimmed.length);
			return trimmed;
		} catch (Exception e) {
			Logger.log(-1, toString(), e, 0);
			return new byte[0];
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

}
