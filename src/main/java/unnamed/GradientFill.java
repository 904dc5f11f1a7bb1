/*
 * Fills its bounds with a vertical gradient, one colour per pixel row, or with a solid colour when
 * both colours match. setSize computes the rows once and paint only draws them, so in gradient
 * mode paint shows nothing until a size has been set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GradientFill extends Widget {

	private int[] gradientColors;
	private int startColor;
	private int endColor;
	private int inset;

	public GradientFill(int startColor, int endColor, int inset) {
		this.startColor = startColor;
		this.endColor = endColor;
		this.inset = inset;
	}

    /**
     * With inset 2, position (0, 0) becomes (2, 2), and setSize(100, 40) becomes 96×36.
     */
    public final boolean setPosition(int px, int py) {
	    return super.setPosition(px + inset, py + inset);
    }

    public final boolean setSize(int w, int h) {
	    boolean isChanged = super.setSize(w - (inset * 2), h - (inset * 2));
	    if (isChanged && startColor != endColor) {
		    int height = bounds.height;
		    int startRed = startColor >> 16 & 0xff;
		    int startGreen = startColor >> 8 & 0xff;
		    int startBlue = startColor & 0xff;
		    int deltaRed = startRed - (endColor >> 16 & 0xff);
		    int deltaGreen = startGreen - (endColor >> 8 & 0xff);
		    int deltaBlue = startBlue - (endColor & 0xff);
		    // One color per line, fading from the start color to the end color
		    int[] colors = new int[height];
		    for (int row = height - 1; row >= 0; row--) {
			    // Each channel is the start value minus delta·row/height in integer maths, masked
			    // to 8 bits. Going from red 255 to 0 over 10 rows, row 5 gives 255 − 127 = 128 and
			    // the last row gives 255 − 229 = 26, so the end colour itself is never reached.
			    colors[row] = (startRed - deltaRed * row * 100 / height / 100 & 0xff) << 16
					    | (startGreen - deltaGreen * row * 100 / height / 100 & 0xff) << 8
					    | startBlue - deltaBlue * row * 100 / height / 100 & 0xff;
		    }
		    gradientColors = colors;
	    }
	    return isChanged;
    }

	public final void paint(Graphics g) {
		if (startColor != endColor) {
			int[] gradient = gradientColors;
			int gradientX = bounds.x;
			int gradientY = bounds.y;
			int gradientW = bounds.width;
			int gradientH = bounds.height;
			if (gradient != null) {
				for (int i = gradient.length - 1; i >= 0; --i) {
					g.setColor(gradient[i]);
					g.drawLine(gradientX, gradientY + i, gradientX + gradientW, gradientY + i);
				}
			}
		} else {
			g.setColor(startColor);
			g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
		}
	}
	
	

	protected final void onLayerChanged() {
		// Do nothing
	}

	public final int hitTest(int width, int height) {
		return 0;
	}

}
