/*
 * Draws a separator image centred horizontally just below its own bounds; it ignores layer
 * changes, and its hit test always returns 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class SeparatorItem extends Widget
{

  private TiledImage separatorImage;

  SeparatorItem()
  {
    separatorImage = new TiledImage("/separation.png");
  }

  public final void paint(Graphics g)
  {
    separatorImage.setPosition(bounds.x + (bounds.width - separatorImage.getBounds().width >> 1), bounds.y + bounds.height);
    separatorImage.update();
    separatorImage.paint(g);
  }

  protected final void onLayerChanged()
  {
  }

  public final int hitTest(int screenX, int screenY)
  {
    return 0;
  }
}
