/*
 * Outline widget drawn as a rectangle in one fixed color, shifted one pixel right and down and
 * shrunk three pixels each way from what callers request; HomeScene keeps one shared instance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class TouchWidget extends Widget {

    public final boolean setPosition(final int x, final int y) {
        return super.setPosition(x+1, y+1);
    }

    public final boolean setSize(final int w, final int h) {
        return super.setSize(w - 3, h - 3);
    }

    public final void paint(final Graphics g) {
        g.setColor(16760832);
        g.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    protected final void onLayerChanged() {
    }

    public final int hitTest(final int width, final int height) {
        // Always returns 2.
        return 2;
    }

    public TouchWidget() {
    }
}
