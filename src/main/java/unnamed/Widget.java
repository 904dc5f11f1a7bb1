/*
 * Base for drawable elements, each holding three rectangles. setPosition moves all three origins
 * together, while setSize changes only bounds; both return false when nothing changed, and
 * subclass overrides adjust the values before calling these. paint draws an optional parent
 * stretched over this widget's bounds, so the parent acts as a background. setLayer stores the
 * layer and then calls onLayerChanged.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget
{

    public final void setParent(Widget widget)
    {
        parent = widget;
    }

    public boolean setSize(int width, int height)
    {
        boolean changed = bounds.width != width || bounds.height != height;
        if(changed)
        {
            bounds.width = width;
            bounds.height = height;
        }
        return changed;
    }

    public boolean setPosition(int x, int y)
    {
        boolean changed = bounds.x != x || bounds.y != y;
        if(changed)
        {
            bounds.x = x;
            bounds.y = y;
            savedBounds.x = x;
            savedBounds.y = y;
            contentBounds.x = x;
            contentBounds.y = y;
        }
        return changed;
    }

    protected abstract void onLayerChanged();

    public final Rect getBounds()
    {
        return bounds;
    }

    public void update()
    {
    }

    public final Rect getContentBounds()
    {
        return contentBounds;
    }

    public final Rect getSavedBounds()
    {
        return savedBounds;
    }

    public final int getLayer()
    {
        return layer;
    }

    public final void setLayer(int layer)
    {
		this.layer = layer;
		onLayerChanged();
    }

    public abstract int hitTest(int width, int height);

    public void paint(Graphics g)
    {
		if(parent != null)
		{
			// The parent is moved and resized on every paint, so a parent shared by several
			// widgets takes the bounds of the one painted last.
			parent.setPosition(bounds.x, bounds.y);
			parent.setSize(bounds.width, bounds.height);
			parent.paint(g);
		}
    }

    protected int layer;
    protected Rect bounds;
    protected Rect savedBounds;
    protected Rect contentBounds;
    private Widget parent;

    public Widget()
    {
        bounds = new Rect();
        savedBounds = new Rect();
        contentBounds = new Rect();
    }
}
