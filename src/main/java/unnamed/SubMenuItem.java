/*
 * Menu entry that can hold child entries and an optional hint image on its right side. Setting
 * children loads the image and widens the content and saved bounds by the image width plus 3.
 * update then places the image 6 pixels in from the right edge, centred vertically, and paint
 * draws it over the base item.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SubMenuItem extends ImageTextItem {
    private SubMenuItem[] subItems;
    private Image hint;
    private int hintX;
    private int hintY;

    public SubMenuItem(String label) {
        super(label);
    }

    public final void setChildren(SubMenuItem[] children, String hint) {
        this.subItems = children;
        // A null name keeps any image loaded earlier.
        if (hint != null) this.hint = ImageLoader.load(hint);
        onLayerChanged();
    }

    public final SubMenuItem[] getChildren() {
        return subItems;
    }

    public final void paint(Graphics g) {
        super.paint(g);
        if (hint != null) g.drawImage(hint, hintX, hintY, Graphics.TOP | Graphics.LEFT);
    }

    public final void update() {
        super.update();
        if (hint != null) {
            int hintW = hint.getWidth();
            int hintH = hint.getHeight();
            // For example, x 0, width 100 and a 16-pixel image give hintX = 100 - 6 - 16 = 78.
            hintX = bounds.x + bounds.width - 6 - hintW;
            hintY = bounds.y + ((bounds.height - hintH) >> 1);
        }
    }

    protected final void onLayerChanged() {
        super.onLayerChanged();
        if (hint != null) {
            int size = hint.getWidth() + 3;
            contentBounds.width += size;
            savedBounds.width += size;
        }
    }
}
