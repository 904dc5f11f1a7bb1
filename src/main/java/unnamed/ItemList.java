/*
 * Keeps an ordered array of ImageTextItem entries on a ScreenBase, tracks which one holds focus,
 * and draws an optional vertical scroll thumb. Within this class, selectItem is the only place
 * that changes focusIndex: it flags the new item, clears the old item's flag and stores the index.
 * The forward and backward walkers call selectItem until an enabled item accepts. update
 * recomputes the thumb through updateScrollBar, whose height and offset hooks subclasses replace.
 * paint then draws the thumb with the caller's clip put back afterwards.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ItemList extends ScreenBase
{

    /**
     * Only matters while scrollable is set, and updateScrollBar overwrites it on every update from
     * isScrollNeeded.
     */
    public final void setScrollActive(boolean active)
    {
        scrollActive = active;
    }
    
    public final void setScrollable(boolean scroll)
    {
        scrollable = scroll;
    }
    
    /**
     * Starts with room for ten items; focusIndex keeps its default of 0 until selectItem moves it.
     */
    public ItemList()
    {
        scrollable = false;
        scrollActive = false;
        thumbLength = 0;
        thumbOffset = 0; 
        items = new ImageTextItem[10];
        itemCount = 0;
        savedClip = new Rect();
    }

    /**
     * Only indexes below itemCount are valid; slots past it are rejected with an exception naming
     * the index and the count.
     */
    public ImageTextItem getItem(int index)
    {
        if (index >= itemCount || index < 0)
            throw new IllegalArgumentException((new StringBuffer(String.valueOf(index))).append(" not in 0 <> ").append(itemCount).toString());
        else
            return items[index];
    }

    public int getItemCount()
    {
        return itemCount;
    }

    /**
     * Matches by identity, not equals, and returns the result of selectItem rather than the raw
     * index: the index when focus moves there, -2 when that item already has focus, and -1 when it
     * is disabled or absent.
     */
    public final int indexOfItem(ImageTextItem item)
    {
        for (int index = 0; index < itemCount; index++) {
            if (item == items[index]) {
                return selectItem(index);
            }
        }
        return -1;
    }

    /**
     * Goes through validateFocus, so a focus index whose item lost its flag is moved forward
     * before the lookup.
     */
    public final ImageTextItem getSelected()
    {
        return getItem(validateFocus());
    }

    /**
     * When the item at focusIndex has lost its focus flag, focus moves to the first enabled item
     * from that index onward. An enabled current item is simply re-flagged via the -2 path. If
     * none accepts, focusIndex comes back unchanged.
     */
    public final int validateFocus()
    {
        if (items[focusIndex] != null && !items[focusIndex].getFocused()) {
            moveFocusForward(focusIndex, itemCount);
        }
        return focusIndex;
    }

    /**
     * Tries indexes from start up to end, exclusive, and stops at the first one selectItem
     * accepts, including -2 when that index already has focus. On a stop, the listener gets
     * prevMarker if the item focused before the call is a ViewSwitcher, otherwise nextMarker if
     * the new focus is one. If no index accepts, focus and listener are untouched.
     */
    public final void moveFocusForward(int start, int end)
    {
        ImageTextItem previous = items[focusIndex];
        int index = start;
        while (index < end) {
            if (selectItem(index) == -1) {
            	index++;
            } 
            else {
		        if (previous instanceof ViewSwitcher) {
		            notifyListener(prevMarker);
		            break;
		        }
		        if (items[focusIndex] instanceof ViewSwitcher) {
		        	notifyListener(nextMarker);        	
		        }
		        break;
            }
        }
    }

    /**
     * Mirror of moveFocusForward with the same stop rule and markers, but walking from start - 1
     * down to end inclusive, so start itself is never tried. For example, start 5 and end 2 try 4,
     * 3, 2.
     */
    protected final void moveFocusBackward(int start, int end)
    {
        ImageTextItem previous = items[focusIndex];
        int index = start - 1;
        while (index >= end) {
            if (selectItem(index) == -1) {
            	index--;
            }
            else {
        		if (previous instanceof ViewSwitcher) {
	                notifyListener(prevMarker);
	                break;
	            }
	            if (items[focusIndex] instanceof ViewSwitcher) {
	            	notifyListener(nextMarker);
	            }
	            break;
            }
        }
    }

    protected final void notifyListener(ImageTextItem item)
    {
        if (listener != null) {
            listener.onSelect(item, this);
        }
    }

    /**
     * Return codes are -1 for an out-of-range or disabled index, -2 when the index already has
     * focus (its flag is set again if it had been cleared), and otherwise the new index. Callers
     * treat any value other than -1 as acceptance.
     */
    protected int selectItem(int index)
    {
        if (itemCount == 0 || index < 0 || index >= itemCount) {
            return -1;
        }
        ImageTextItem item = getItem(index);
        if (!item.getEnabled()) {
            return -1;
        }
        if (!item.getFocused()) {
            item.setFocused(true);
        }
        if (index == focusIndex) {
            return -2;
        }
        (items[focusIndex]).setFocused(false);
        return focusIndex = index;
    }

    /**
     * The record flag is ignored here. The array grows when it becomes full, so one slot stays free.
     */
    protected void insertItem(ImageTextItem item, boolean record)
    {
        if (items == null) {
            items = new ImageTextItem[10];
        }
        itemCount++;
        if (itemCount == items.length) {
            ensureCapacity(itemCount << 1);
        }
        items[itemCount - 1] = item;
        // onLayerChanged is an empty hook here; subclasses recompute their preferred size after
        // each insert.
        onLayerChanged();
    }

    /**
     * Copies the first min(current length, size) entries into a fresh array of exactly size slots.
     */
    public void ensureCapacity(int size)
    {
        int min = items.length < size ? items.length : size;
        ImageTextItem[] tmp = new ImageTextItem[size];
        
        for (int index = 0; index < min; index++) {
        	tmp[index] = items[index];
        }
        items = tmp;
    }

    public int hitTest(int width, int height)
    {
        return 0;
    }

    protected void onLayerChanged()
    {
    }
    
    /**
     * Thumb geometry is recomputed on every update, after the ScreenBase step.
     */
    public void update()
    {
        super.update();
        updateScrollBar();        
    }
    
    /**
     * With the default isScrollNeeded returning false, scrollActive is always cleared here. The
     * thumb is computed only when a subclass reports overflow.
     */
    protected void updateScrollBar()
    {
    	if (scrollable) {
    		if (!isScrollNeeded()) {
    			scrollActive = false;
    		}
    		else {
    			scrollActive = true;
    			if (scrollActive) {
    				int totalHeight = getTotalHeight();
    				// Adding bounds.height keeps the thumb below full height. For example, a height
    				// of 100 and a total of 300 give a thumb of 25.
    				thumbLength = bounds.height * bounds.height / (totalHeight + bounds.height);
    				// Scales the focus offset by the same ratio. For height 100, total 300 and
    				// offset 60, the thumb starts 15 pixels down.
    				thumbOffset = getFocusOffset() * bounds.height / (totalHeight + bounds.height);
    			}
    		}
    	}
    }
    
    protected boolean isScrollNeeded()
    {
    	return false;
    }
    
    /**
     * Assumes every row is as tall as the focused one and adds one extra row, so 9 items of height
     * 20 give 200.
     */
    protected int getTotalHeight()
    {    	
    	return (itemCount + 1) * getItem(focusIndex).getBounds().height;
    }
    
    /**
     * Pixel offset of the focused row under the same uniform-height assumption; focus 3 with rows
     * of 20 gives 60.
     */
    protected int getFocusOffset()
    {
    	return focusIndex * getItem(focusIndex).getBounds().height;
    	
    }
    
    /**
     * The thumb is two circles of scrollBarWidth joined by a rectangle, drawn inside a clip strip
     * that ends two pixels in from the right edge. The caller's clip is saved into savedClip and
     * restored afterwards.
     */
    public void paint(Graphics g)
    {    	
    	super.paint(g);
    	if (scrollable && scrollActive)        
    	{
    		savedClip.x = g.getClipX();
    		savedClip.y = g.getClipY();
    		savedClip.width = g.getClipWidth();
    		savedClip.height = g.getClipHeight();
    		g.setClip(bounds.x + bounds.width - scrollBarWidth - 2, bounds.y, scrollBarWidth, bounds.height);
    		g.setColor(0xC8C8C8);
    		g.fillArc(bounds.x + bounds.width - scrollBarWidth - 2, bounds.y + thumbOffset, scrollBarWidth, scrollBarWidth, 0, 360);
    		// The rectangle starts at the top circle's centre and is thumbLength - scrollBarWidth
    		// tall. With a thumb of 25 it spans 19 pixels, and the bottom circle ends exactly at
    		// thumbOffset + 25.
    		g.fillRect(bounds.x + bounds.width - scrollBarWidth - 2, bounds.y + scrollBarWidth / 2 + thumbOffset, scrollBarWidth, thumbLength - scrollBarWidth);
    		g.fillArc(bounds.x + bounds.width - scrollBarWidth - 2, bounds.y + thumbLength - scrollBarWidth + thumbOffset, scrollBarWidth, scrollBarWidth, 0, 360);
    		g.setClip(savedClip.x, savedClip.y, savedClip.width, savedClip.height);
    	}
    }
    
    protected boolean scrollable; 
    protected boolean scrollActive;
    /**
     * Thumb width in pixels and the diameter of its rounded ends, shared by all lists.
     */
    private static int scrollBarWidth = 6;
    protected int thumbLength;
    protected int thumbOffset;
    protected ImageTextItem[] items;
    protected int itemCount;
    protected int focusIndex;
    /**
     * Sentinel items handed to the listener in place of a real entry: nextMarker when focus lands
     * on a ViewSwitcher, prevMarker when it leaves one.
     */
    private static ImageTextItem nextMarker = new ImageTextItem(null);
    private static ImageTextItem prevMarker = new ImageTextItem(null);
    /**
     * Reused across paint calls to hold the caller's clip, so no Rect is allocated per frame.
     */
    private Rect savedClip;
}
