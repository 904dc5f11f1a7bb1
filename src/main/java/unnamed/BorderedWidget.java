/*
 * Draws the white box with a black outline that ScreenManager sets as the parent of both popup
 * lists. Each position and size is inset before the base class stores it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class BorderedWidget extends Widget
{
    BorderedWidget(ScreenManager owner)
    {
    }

    public final boolean setPosition(int x, int y)
    {
        return super.setPosition(x + 1, y);
    }

    public final boolean setSize(int width, int height)
    {
        // Example: x 10 and width 100 are stored as x 11 and width 97.
        return super.setSize(width - 3, height);
    }

    protected final void onLayerChanged()
    {
    }

    public final int hitTest(int width, int height)
    {
        return 0;
    }

    public final void paint(Graphics g)
    {
        g.setColor(0xffffff);
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        g.setColor(0);
        g.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
    }

}
