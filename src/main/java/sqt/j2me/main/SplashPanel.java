/*
 * Backdrop widget that fills its bounds with a dark colour. When a usable background image is
 * present, it also draws that image centred.
 */
package sqt.j2me.main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ResourceLoader;
import unnamed.Widget;

final class SplashPanel extends Widget
{

    public final void paint(Graphics g)
    {
        if(hasBackground)
        {
        	g.setColor(33, 0, 0);
            g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
            // Centres the image; a 240 px wide area and a 200 px image give an x offset of 20.
            g.drawImage(background, bounds.x + (bounds.width - background.getWidth() >> 1), bounds.y + (bounds.height - background.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
        } else
        {
            g.setColor(48, 0, 0);
            g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        }
    }

    protected final void onLayerChanged()
    {
    }

	/**
	 * Always reports 0, whatever width and height are passed.
	 */
	public final int hitTest(int width, int height)
	{
		return 0;
	}
	
	
    private Image background;
    private boolean hasBackground;

    SplashPanel(MainController controller)
    {
        background = new ResourceLoader().loadImage("/background.png");
        hasBackground = true;
        // The image is dropped if it is missing, narrower than 2 px, or the canvas is wider than
        // 240 px. For example, a 320 px canvas gets only the plain fill.
        if(background == null || background.getWidth() < 2 || MainController.screenManagerOf(controller).getCanvasWidth() > 240)
        {
            hasBackground = false;
        }
    }
}
