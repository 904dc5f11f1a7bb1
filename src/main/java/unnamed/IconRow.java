/*
 * Draws one tiled image several times across the row, once per frame id. Before each paint it
 * repositions, reindexes and updates that same image object.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class IconRow extends ImageTextItem {
    private TiledImage element = null;
    private int[] frameIds = null;
    private int count = 0;


    public IconRow(String string) {
        super(string);
    }


    public final void setElement(TiledImage element) {
        this.element = element;
    }


    public final void setFrameIds(int[] ids) {
        this.frameIds = ids;
        this.count = ids.length;
    }

    public final void paint(Graphics g) {
        super.paint(g);

        // Nothing extra is drawn until both an image and a non-empty id array are set.
        if (element == null || count <= 0) return;
        for (int i = 0; i < count; i++) {
            // Cells step by width - 1, so neighbours overlap by one pixel. A width of 10 gives x
            // offsets 0, 9 and 18.
            element.setPosition(bounds.x + (i * (element.getBounds().width - 1)),
                    bounds.y + ((bounds.height - element.getBounds().height) >> 1));
            element.setIndex(frameIds[i]);
            element.update();
            element.paint(g);
        }
    }
}
