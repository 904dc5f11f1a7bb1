package unnamed;

import javax.microedition.lcdui.Image;

/**
 *  Image scaling.
 */
public final class ImageScaler {
	
	/**
	 *  Scale image.
	 */
	public static Image scale(Image image, int width, int height) {
		int[] rgb;
		int[] scaled;
		int srcWidth = image.getWidth();
		int srcHeight = image.getHeight();
		// get rgb
		rgb = new int[srcWidth * srcHeight];
		image.getRGB(rgb, 0, srcWidth, 0, 0, srcWidth, srcHeight);
		// get scale map
		int[] indexH = new int[height];
		int[] indexW = new int[width];
		int src = 0;
		int dst = 0;
		int accSrc = 0;
		int accDst = 0;
		// Both accumulators step over max units. Each output row keeps the source index reached
		// when it was last written, so 2 rows scaled to 4 give indexH {0,0,1,1}.
		int max = (srcHeight > height) ? srcHeight : height;
		for (int i = 0; i <= max; i++) {
			indexH[dst] = src;
			accSrc += srcHeight;
			accDst += height;
			if (accSrc > max) {
				accSrc -= max;
				src++;
			}
			if (accDst > max) {
				accDst -= max;
				dst++;
			}
		}
		src = 0;
		dst = 0;
		accSrc = 0;
		accDst = 0;
		max = (srcWidth > width) ? srcWidth : width;
		for (int i = 0; i <= max; i++) {
			indexW[dst] = (short) src;
			accSrc += srcWidth;
			accDst += width;
			if (accSrc > max) {
				accSrc -= max;
				src++;
			}
			if (accDst > max) {
				accDst -= max;
				dst++;
			}
		}
		// get map
		scaled = new int[width * height];
		int pos = 0;
		int srcPos = 0;
		int prevRow = -1;
		for (int y = 0; y < height; y++) {
			// prevRow starts at -1, so the first row always takes this branch and the copy below
			// never reads before scaled.
			if (prevRow != indexH[y]) {
				// take the mapped source row
				srcPos = indexH[y] * srcWidth;
				int k = 0;
				for (int x = 0; x < width; x++) {
					scaled[pos + k] = rgb[srcPos + indexW[x]];
					k++;
				}
			} else {
				// same source row: repeat the previous output row
				System.arraycopy(scaled, (pos - width), scaled, pos, width);
			}
			prevRow = indexH[y];
			pos += width;
		}
		// create
		return Image.createRGBImage(scaled, width, height, true);
	}

}
