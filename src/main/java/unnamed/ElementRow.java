/*
 * Places up to three tiled images side by side along the row after the base item lays itself out,
 * each centred vertically, and paints them over the base item. update has to run before paint so
 * the image positions are current.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ElementRow extends ImageTextItem {
    private TiledImage[] element = null;
    private int count = 0;
    private int i = 0;


    public ElementRow(String str) {
        super(str);
        // addElement fills slots in order, so at most three icons fit.
        element = new TiledImage[3];
    }


    public final void addElement(TiledImage icon) {
        element[count] = icon;
        count++;
    }

    public final void update() {
        super.update();

        for (int i = 0; i < count; i++) {
            if (element[i] != null) {
                if (i == 0) {
                    // The first icon sits at the left edge. For example, a row height of 20 and an
                    // icon height of 12 give a top offset of (20 - 12) >> 1 = 4.
                    element[i].setPosition(bounds.x,
                            bounds.y + ((bounds.height - element[i].getBounds().height) >> 1));
                } else {
                    // Each later icon starts at the right edge of the icon placed just before it
                    // in this same loop.
                    element[i].setPosition(element[i - 1].getBounds().x + element[i - 1].getBounds().width,
                            bounds.y + ((bounds.height - element[i].getBounds().height) >> 1));
                }
                element[i].setSize(element[i].getBounds().width, element[i].getBounds().height);
                element[i].update();
            }
        }
    }

    public final void paint(Graphics g) {
        super.paint(g);

        for (i = 0; i < count; i++) {
            element[i].paint(g);
        }
    }
}
