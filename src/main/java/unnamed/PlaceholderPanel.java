package unnamed;

import javax.microedition.lcdui.Graphics;

final class PlaceholderPanel extends Widget {

    public final int hitTest(int width, int height) {
        return 0;
    }

    protected final void onLayerChanged() {
    }

    /**
     * Shifts right by 1. setSize then trims 3 from the width and 1 from the height, so a 100x50
     * request becomes 97x49.
     */
    public final boolean setPosition(int px, int py) {
        return super.setPosition(px + 1, py);
    }

    public final boolean setSize(int w, int h) {
        return super.setSize(w - 3, h - 1);
    }

    /**
     * backFrame is painted first and tipFrame on top of it. Without tipFrame, a filled box with a
     * double outline is drawn instead.
     */
    public final void paint(Graphics g) {
        if (LoadingPanel.getBackFrame() != null) {
            LoadingPanel.getBackFrame().paint(g);
        }
        if (LoadingPanel.getTipFrame() != null) {
            // Lays tipFrame out to this panel's bounds on every paint, overriding any position set
            // elsewhere.
            LoadingPanel.getTipFrame().setPosition(bounds.x, bounds.y);
            LoadingPanel.getTipFrame().setSize(bounds.width, bounds.height);
            LoadingPanel.getTipFrame().paint(g);
        } else {
            g.setColor(0xD7EAF5);
            g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
            g.setColor(0x00FF);
            g.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
            g.drawRect(bounds.x + 1, bounds.y + 1, bounds.width - 2, bounds.height - 2);
        }
    }
}
