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
		int[] tmp;
		int width0 = image.getWidth();
		int height0 = image.getHeight();
		// get rgb
		rgb = new int[width0 * height0];
		image.getRGB(rgb, 0, width0, 0, 0, width0, height0);
		// get scale map
		int[] indexH = new int[height];
		int[] indexW = new int[width];
		int src = 0;
		int dst = 0;
		int accSrc = 0;
		int accDst = 0;
		// Both accumulators step over max units. Each output row keeps the source index reached
		// when it was last written, so 2 rows scaled to 4 give indexH {0,0,1,1}.
		int max = (height0 > height) ? height0 : height;
		for (int i = 0; i <= max; i++) {
			indexH[dst] = src;
			accSrc += height0;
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
		max = (width0 > width) ? width0 : width;
		for (int i = 0; i <= max; i++) {
			indexW[dst] = (short) src;
			accSrc += width0;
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
		tmp = new int[width * height];
		int pos = 0;
		int srcPos = 0;
		int col = -1;
		for (int y = 0; y < height; y++) {
			// col starts at -1, so the first row always takes this branch and the copy below never
			// reads before tmp.
			if (col != indexH[y]) {
				// take the mapped source row
				srcPos = indexH[y] * width0;
				int k = 0;
				for (int x = 0; x < width; x++) {
					tmp[pos + k] = rgb[srcPos + indexW[x]];
					k++;
				}
			} else {
				// same source row: repeat the previous output row
				System.arraycopy(tmp, (pos - width), tmp, pos, width);
			}
			col = indexH[y];
			pos += width;
		}
		// create
		return Image.createRGBImage(tmp, width, height, true);
	}

}
