/*
 * Solid orange box that ScreenManager uses as the shared background of every popup menu item. Each
 * position and size is inset before the base class stores it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class FilledWidget extends Widget
{
    public final boolean setPosition(int left, int top)
    {
        return super.setPosition(left + 2, top);
    }

    public final boolean setSize(int width, int height)
    {
        // Example: x 10 and width 100 become x 12 and width 96, leaving 2 px clear on each side.
        return super.setSize(width - 4, height);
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
        g.setColor(0xffc800);
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
    }

}
