/*
 * Extends the item list with interleaved title text, paging through a window of rows, key and
 * pointer navigation, and an animated reveal from an anchor point. Titles and items are recorded
 * in order in isTitle, with item references kept in savedItems. While layoutDone is false, update
 * rebuilds items from these records, wrapping each title into line items, then lays out rows from
 * firstVisible to decide endVisible. onKey and onPointer move focus inside that window or call
 * scrollNext and scrollPrevious, which shift firstVisible and run update again.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class PagedItemList extends ItemList
{   
	/**
	 * Real items in insertion order, from which update rebuilds items around the wrapped title
	 * lines; null until the first addTitle.
	 */
	private ImageTextItem[] savedItems;
	private int savedCount;
	private String[] titles; 
	private int titleCount;
	private boolean highlighted;
	private boolean compact;
	/**
	 * One flag per entry in insertion order, true for a title and false for an item. Only
	 * flagCount entries are valid, and update walks them to interleave titles[titleIndex] and
	 * savedItems[index].
	 */
	private boolean[] isTitle; 
	private int flagCount;
	/**
	 * Set once addItem is used; it forces the plain title-line layout in update, the same as
	 * compact does.
	 */
	private boolean appendMode;
	/**
	 * When -1, wrapped title lines keep their default colours; any other value is used for both
	 * colours.
	 */
	private int colorValue;
	private int titlePadding;
	/**
	 * False while titles need re-wrapping into items. addTitle and a real size change clear it,
	 * and update sets it again.
	 */
	private boolean layoutDone;
    private int paintIndex;
    /**
     * The visible window is [firstVisible, endVisible); layoutItems sets endVisible to the first
     * row that does not fit.
     */
    private int firstVisible;
    private int endVisible;
    /**
     * -1 means no row limit: the list takes its bounds as its size, and layout ends the window at
     * the first overflowing row.
     */
    private int maxVisible;
    private int selectableCount;
    /**
     * Percentage of the list to jump to on the next update, or -1 for none.
     */
    private int pendingScroll;
    /**
     * When set, the select key reports this item to the listener instead of the focused one.
     */
    private SubMenuItem reportedItem;
    private int halfWidth;
    private int halfHeight;
    /**
     * Bits 1, 2, 4 and 8 choose which way the reveal clip grows from the anchor; see setAnchor.
     */
    private int dirMask;
    /**
     * Remaining reveal frames; paint clips only while this is positive, and -1 means no reveal was
     * started.
     */
    private int scrollFrames;
    private int clipIndex;
    private Rect clipRect;
    private Rect callerClip;
    private int layoutFlags;
    /**
     * Pointer y of the previous in-bounds event, compared with the next one to tell the drag
     * direction.
     */
    private int lastY;
    private boolean stopAtBottom;
    private boolean stopAtTop;
    
    /**
     * count is the row limit passed to setVisibleCount. onLayerChanged runs at once while
     * itemCount is still 0.
     */
    public PagedItemList(int count) 
    {
    	titlePadding = ImageTextItem.halfBaseline;
    	layoutDone = true;    	
    	selectableCount = 0;
    	pendingScroll = -1;
    	scrollFrames = -1;
    	clipRect = new Rect();
    	callerClip = new Rect();
        setVisibleCount(count);
    }
    
    /**
     * When set, up at row 0 or down with the last row shown returns 2 instead of wrapping.
     */
    public final void setStopAtEnds(boolean top, boolean bottom)
    {
    	stopAtTop = top;
    	stopAtBottom = bottom;
    }

    public final void setReportedItem(SubMenuItem item)
    {
    	reportedItem = item;
    }
    
    public final void ensureCapacity(int n)
    {
    	int min = items.length < n ? items.length : n;
    	ImageTextItem[] expandedItems = new ImageTextItem[n];
    	System.arraycopy(items, 0, expandedItems, 0, min);
    	items = expandedItems;
    }
    
    public final void setVisibleCount(int count)
    {
    	maxVisible = count;
    	onLayerChanged();
    }
    
    /**
     * Takes effect on the next update: 0 shows the first row and 100 the last. For 21 items, 50
     * puts firstVisible at 10.
     */
    public final void requestScroll(int percent)
    {
    	pendingScroll = percent;
    }
    
    /**
     * Clears counts and the title record but leaves the items, titles and isTitle arrays
     * allocated, to be overwritten by later inserts. savedItems is dropped, so the next addTitle
     * snapshots the current items again.
     */
    public final void reset()
    {
		scrollFrames = 0;
		paintIndex = 0;
		focusIndex = 0;
		firstVisible = 0;
		endVisible = 0;
		itemCount = 0;
		titleCount = 0;
		savedCount = 0;
		savedItems = null;
		flagCount = 0;
		layoutDone = true;
		appendMode = false;
		pendingScroll = -1;
	}
    
    /**
     * Bit 2 enables layer checks and spreading spare height, and bit 4 adds vertical spacing and 6
     * pixels of padding; layoutItems and onLayerChanged read these bits.
     */
    public final void setLayoutFlags(int flags)
    {
    	layoutFlags = flags;
    }
    
    /**
     * Titles are wrapped to bounds.width, so a real size change forces them to be rebuilt.
     */
    public final boolean setSize(int width, int height)
    {
    	boolean sized = super.setSize(width, height);
    	if (sized && titleCount > 0) {
    		layoutDone = false;
    		onLayerChanged();
    	}
    	return sized;
    }
    
    public final void setBackgroundColor(int color)
    {
    	colorValue = color;
    }
    
    public final ImageTextItem getItem(int index)
    {
        if (index >= itemCount || index < 0)
            throw new IllegalArgumentException((new StringBuffer(String.valueOf(index))).append(" not in 0 <> ").append(itemCount).toString());
        else
            return items[index];
    }
    
    /**
     * The first call snapshots the items added so far into savedItems and flags each as a
     * non-title entry, so they keep their place before the title. Each call then appends the title
     * and its flag and clears layoutDone. Padding, highlight and compactMode are single fields, so
     * the last call's values apply to every title.
     */
    public final void addTitle(String title, int padding, boolean highlight, boolean compactMode)
    {
    	highlighted = highlight;
    	compact = compactMode;
    	if (titles == null) {
    		titles = new String[10];
    	}
    	if (savedItems == null) {
    		int length = items.length;
			savedItems = new ImageTextItem[length];
			System.arraycopy(items, 0, savedItems, 0, length);
			savedCount = itemCount;
			for (int i = 0; i < itemCount; i++) {
				addFlag(false);
			}
    	}
    	titleCount++;
    	// Grows by doubling when full, keeping one slot free like the item array.
    	if (titleCount == titles.length) {
    		String[] expandedTitles = new String[titleCount << 1];    		
    		System.arraycopy(titles, 0, expandedTitles, 0, titleCount);
    		titles = expandedTitles;
    	}
    	titlePadding = padding;
    	titles[titleCount - 1] = title;
    	layoutDone = false;
    	addFlag(true);
    }
    
    public final void addTitle(String title, int padding)
    {
    	addTitle(title, padding, false, true);
    }
        
    /**
     * Once a title exists, the item is also recorded in savedItems, so the next rebuild keeps it
     * in order after the titles.
     */
    public final void addItem(ImageTextItem item)
    {
    	appendMode = true;
    	insertItem(item, titleCount > 0);
    }
    
    public final int getItemCount()
    {
        return itemCount;
    }
    
    /**
     * Starts the reveal: bounds are placed against the anchor (above it for bit 2, left of it for
     * bit 4), the clip starts as a zero-height or zero-width strip at the anchor, and three frames
     * of growth follow. pendingScroll 0 makes the next update show the first row. Bits act in the
     * order 1, 2, 4, 8, so a later bit overrides the strip size an earlier one set.
     */
    public final void setAnchor(int x, int y, int dir)
    {
    	pendingScroll = 0;
    	dirMask = dir;
    	halfWidth = bounds.width / 2;
    	halfHeight = bounds.height / 2;
    	scrollFrames = 3;
    	clipRect.x = x;
		clipRect.y = y;
		bounds.x = x;
		bounds.y = y;
		for (int index = 0; index < 4; index++) {
			switch(dir & (1 << index)) {
				case 1:
					clipRect.width = bounds.width;
					clipRect.height = 0;
					break;
				case 2:
					clipRect.width = bounds.width;
					clipRect.height = 0;
					bounds.y = y - bounds.height;
					break;
				case 4:
					clipRect.width = 0;
					clipRect.height = bounds.height;
					bounds.x = x - bounds.width;
					break;
				case 8:
					clipRect.width = 0;
					clipRect.height = bounds.height;
					break;
				default:
					break;
			}
		}
    }
    
    public final void stopScroll()
    {
    	scrollFrames = 0;
    }
    
    protected final void updateScrollBar()
    {
    	if (scrollable) {
    		if (!isScrollNeeded()) {
    			scrollActive = false;
    		}
    		else {
    			scrollActive = true;
    			if (scrollActive) {
    				int totalHeight = getTotalHeight();
    				// This is only reached when totalHeight exceeds bounds.height. For example, a
    				// height of 100 and a total of 400 give a thumb of 25.
    				thumbLength = bounds.height * bounds.height / totalHeight;
    				// The offset uses firstVisible rather than focus. With rows of 20,
    				// firstVisible 5, height 100 and total 400, the thumb starts at 25.
    				thumbOffset = getFocusOffset() * bounds.height / totalHeight;
    			}
    		}
    	}
    }
    
    /**
     * Height above the window, assuming every row matches firstVisible's content height.
     */
    protected final int getFocusOffset()
    {
    	if (itemCount > 0) {
			return firstVisible * getItem(firstVisible).getContentBounds().height;
		}
		return 0;
    }
    
    /**
     * Uniform-row estimate from the focused item's content height, so 12 rows of 25 give 300.
     */
    protected final int getTotalHeight()
    {
    	if (itemCount > 0) {
			return itemCount * getItem(focusIndex).getContentBounds().height;
		}
		return 0;
    }
    
    protected final boolean isScrollNeeded()
    {    	
    	return getTotalHeight() > bounds.height;
    }
    
    /**
     * Order matters: titles are re-wrapped first, then layoutItems places rows and sets
     * endVisible, then a pending scroll is applied. Finally the base update recomputes the thumb
     * through this class's overrides.
     */
    public final void update()
    {
    	if (itemCount == 0 && flagCount == 0) {
    		return;
    	}
    	if (titleCount > 0 && bounds.width > 0 && !layoutDone) 
		{
			ImageTextItem item = null;
			if (itemCount > 0) {
				// The focused item is captured before items is overwritten, so focus can be
				// restored to it by identity after the rebuild.
				item = getSelected();
			}
			Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			// Leaves one font height plus 3 pixels of the width unused by wrapped title text.
			int width = bounds.width - font.getHeight() - 3;
			scrollFrames = 0;
			paintIndex = 0;
			firstVisible = 0;
			endVisible = 0;
			// Resetting itemCount lets insertItem overwrite the array from slot 0. The false
			// record flag keeps the rebuild from appending to savedItems again.
			itemCount = 0;
			int titleIndex = 0;
			int index = 0;
			for (int i = 0; i < flagCount; i++) {
				if (isTitle[i]) {
					String[] lines = TextSplitter.wrapText(titles[titleIndex], width, 6, font);
					int length = lines.length;					
					boolean plainLayout = appendMode | compact;    				
    				for (int j = 0; j < length; j++) {
    					// Each wrapped line has its first character dropped before it becomes an
    					// item.
    					ImageTextItem lineItem = new ImageTextItem(lines[j].substring(1));
    					if (colorValue != -1) {
    						lineItem.setColors(colorValue, colorValue);
    					}
    					int layoutVal;
    					if (!plainLayout) {
							layoutVal = 36;
						}
						else {
							layoutVal = 5;
						}    					
    					lineItem.setLayoutFlags(layoutVal);
    					// Title lines can take focus only when highlighted is set, since
    					// selectItem skips disabled items.
    					lineItem.setEnabled(highlighted);
    					lineItem.setLayer(1);
    					lineItem.setPadding(titlePadding);
    					insertItem(lineItem, false);
    				}
    				titleIndex++;
				}
				else {
					insertItem(savedItems[index], false);
					index++;
				}
			}				
			layoutDone = true;
			// A title line captured before the rebuild is a new object now, so it is not found and
			// focusIndex stays as it was.
			indexOfItem(item);
		}
		layoutItems(layoutFlags);
		if (pendingScroll != -1 && itemCount > 0) {
			firstVisible = (itemCount - 1) * pendingScroll / 100;
			// After the jump, focus moves to the first enabled row from firstVisible onward.
			moveFocusForward(firstVisible, itemCount);
			pendingScroll = -1;
		}    		
    	super.update();
    }
    
    /**
     * During a reveal, each frame grows the clip by half the list's width or height in the chosen
     * directions before drawing the rows. For height 40 and bit 1, the clip height goes 20, 40, 60
     * over the three frames. Without a reveal, rows are drawn inside the caller's clip.
     */
    public final void paint(Graphics g)
    {    	
    	super.paint(g);
    	if (scrollFrames > 0 && dirMask > 0) {
    		callerClip.x = g.getClipX();
			callerClip.y = g.getClipY();
			callerClip.width = g.getClipWidth();
			callerClip.height = g.getClipHeight();
			for (clipIndex = 0; clipIndex < 4; clipIndex++) {
				switch(dirMask & (1 << clipIndex)) {
					case 1:
						clipRect.height += halfHeight;
						break;
					case 2:
						clipRect.y -= halfHeight;
						clipRect.height += halfHeight;
						break;
					case 4:
						clipRect.x -= halfWidth;
						clipRect.width += halfWidth;
						break;
					case 8:
						clipRect.width += halfWidth;
						break;
					default:
						break;
				}
			}
			scrollFrames--;
			g.setClip(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
			paintItems(g);
			g.setClip(callerClip.x, callerClip.y, callerClip.width, callerClip.height);
    	} else {
    		paintItems(g);
    	}
    }    
        
    /**
     * The focused item gets the key first, and its result of 1 is returned as is. Navigation needs
     * mask bit 0x1000000, with bit 4 moving up and bit 8 down. Select bits are honoured only when
     * the item returned 0. Returns 2 at ends, after wraps and on reported selections, and 0 when
     * the key is unhandled.
     */
    public final int onKey(int mask, int key)
    {
        if (itemCount == 0) {
        	return 0;
        }
        ImageTextItem item = getSelected();
        int keyResult = item.dispatchKey(mask, key);
        if (keyResult == 1) {
        	return 1;
        }
        if ((mask & 0x1000000) == 16777216) {
        	int focus = focusIndex;
        	if ((mask & 4) == 4) {        		
        		// Tries only rows above focus inside the window. If focus is unchanged, the window
        		// scrolls instead, unless stopAtTop holds at the very first row.
        		moveFocusBackward(focusIndex, firstVisible);
        		if (focus == focusIndex) {
        			if (!stopAtTop || firstVisible != 0)
        			{
        				scrollPrevious();
        				// After scrolling up, 2 signals that the last row is in view, which
        				// includes wrapping from the top to the end.
        				if (endVisible == itemCount) {
        					return 2;
        				}
        			} else {
        				return 2;
        			}
        		}
        		return 1;
        	}
        	if ((mask & 8) == 8) {        		
        		// Mirror for down: tries rows below focus up to endVisible, then scrolls. 2 after
        		// scrolling means firstVisible is back at 0, which includes wrapping to the start.
        		moveFocusForward(focusIndex + 1, endVisible);
        		if (focus == focusIndex) {        			
        			if (!stopAtBottom || endVisible != itemCount) {
        				scrollNext();
        				if (firstVisible == 0) {
        					return 2;
        				}
        			} else {
        				return 2;
        			}
        		}
        		return 1;
        	}
        	if (keyResult == 0) {
        		// The listener receives reportedItem when one is set, otherwise the focused item.
        		if ((mask & 0x10) == 16) {        			
        			if (reportedItem != null)
        				notifyListener(reportedItem);
        			else
        				notifyListener(item);
        			return 2;
        		}
        		// Bit 0x80 reports only InputField items and still returns 0.
        		if ((mask & 0x80) == 128 && (item instanceof InputField)) {
        			notifyListener(item);
        			return 0;
        		}
        	}
        }
        return 0;
    }
    
    /**
     * Only rows in the visible window are hit-tested, and the first match wins. The hit row
     * handles the event first, and its result of 1 is passed back unchanged.
     */
    public final int onPointer(int x, int y, int flags)
    {
    	if (itemCount == 0) {
    		return 0;
    	}
    	if (bounds.contains(x, y)) {
    		int result = 0;    		
    		int foundIndex = -1;
    		for (int i = firstVisible; i < endVisible; i++) {
    			if (items[i].getBounds().contains(x, y)) {
    				foundIndex = i;
    				break;
    			}
    		}
    		if (foundIndex != -1) {
    			ImageTextItem item = getItem(foundIndex);
    			result = item.dispatchPointer(x, y, flags);
			    if (result != 1) {
			    	// Flag 0x20000000 with a row result of 2 moves focus to the touched row.
			    	if (result == 2 && (flags & 0x20000000) == 536870912) {
			    		if (foundIndex != -1) {
			    			selectItem(foundIndex);
			    		}
			    		result = 2;
			    	} else if (lastY != y && (flags & 0x80000000) == 0x80000000) {
			    		if (firstVisible != 0 || endVisible != itemCount) {
			    			if (lastY > y) {
				    			scrollNext();
				    		} else {
				    			scrollPrevious();
				    		}
			    		}
			    		result = 1;
			    	} else if (result == 2 && (flags & 0x40000000) == 0x40000000) {
			    		if (foundIndex != -1) {
			    			item = getItem(foundIndex);
			    			if (item.getFocused()) {
					        	notifyListener(item);
					        	result = 2;
					        } else
					        	result = 1;
			    		}
			    	}
			    }
    		}
    		// lastY is updated on every in-bounds event, even when no row was hit.
    		lastY = y;
    		return result;
    	}
        return 0;
    }
    
    /**
     * Draws only the window; paintIndex is a field, so it is left at endVisible afterwards.
     */
    private void paintItems(Graphics g)
    {        
    	for (paintIndex = firstVisible; paintIndex < endVisible; paintIndex++) {
    		if (items[paintIndex] != null) {
				items[paintIndex].paint(g);
			}    		
    	}
    }
    
    protected final int selectItem(int index)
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
     * Computes the list's preferred size into savedBounds and contentBounds. With maxVisible -1
     * this is the full bounds. With fewer items than maxVisible it is maxVisible rows of
     * paddedBaseline, so 4 rows of 20 give 80, or 86 with layout flag 4. Otherwise it is the
     * summed heights and widest width of the first maxVisible items.
     */
    protected final void onLayerChanged()
    {
    	int padding;
    	if ((layoutFlags & 4) == 4) {
    		padding = 6;
    	} else {
    		padding = 0;
    	}
    	if (maxVisible == -1) {
    		savedBounds.width = bounds.width;
    		savedBounds.height = bounds.height;
    		contentBounds.width = bounds.width;
    		contentBounds.height = bounds.height;
    	}
    	else if (itemCount < maxVisible) {
    		savedBounds.width = bounds.width;
    		savedBounds.height = ImageTextItem.paddedBaseline * maxVisible + padding;
    		contentBounds.width = savedBounds.width;
    		contentBounds.height = savedBounds.height;
    	} else {
    		contentBounds.height = padding;
    		savedBounds.height = padding;
    		contentBounds.width = 0;
    		savedBounds.width = 0;
    		for (int i = 0; i < maxVisible; i++) {
    			Rect itemSaved = (items[i]).getSavedBounds();
    			savedBounds.height += itemSaved.height;
    			savedBounds.width = savedBounds.width > itemSaved.width ? savedBounds.width : itemSaved.width;
    			Rect itemContent = (items[i]).getContentBounds();
    			contentBounds.height += itemContent.height;
    			contentBounds.width = contentBounds.width > itemContent.width ? contentBounds.width : itemContent.width;
    		}
    	}
    }
    
    /**
     * Stacks rows downward from firstVisible, each sized by its layer (0 content height, 1 saved
     * height, 2 current height), until one passes sectionHeight. That row becomes endVisible when
     * the row limit is exceeded or absent, or when hitTest returns non-zero. When hitTest returns
     * 0, the whole pass restarts from firstVisible. Spare height below the last row is then shared
     * out.
     */
    private void layoutItems(int flags)
    {
    	layout:
    	while (true) {
    		endVisible = itemCount;
    		if (endVisible == 0) {
    			break;
    		}
    		int fitHeight = 0;    		
    		int currentY = 0;
    		selectableCount = 0;
    		ImageTextItem item = null;
    		int sectionHeight;
    		if ((layoutFlags & 4) == 4) {
    			sectionHeight = bounds.height;
    			// With flag 4, one gap of even vertical spacing is removed from the usable height.
    			// Height 200, 4 rows and halfBaseline 10 give (200 - 80) / 5 = 24, leaving 176.
    			int vspacing = (bounds.height - (ImageTextItem.halfBaseline << 1) * itemCount) / (itemCount + 1);
    			sectionHeight -= vspacing;
    		} else {
    			sectionHeight = bounds.height;
    		}
    		int equalHeight = sectionHeight / itemCount;
    		int currentIndex = firstVisible;
    		while (currentIndex < endVisible) {
    			item = items[currentIndex];
    			int currentWidth = bounds.width;
    			Rect contentBounds = item.getContentBounds();
    			Rect savedBounds = item.getSavedBounds();
    			if ((layoutFlags & 2) == 2 && equalHeight < contentBounds.height && layer == 0) {
    				hitTest(bounds.width, sectionHeight);
    			}
    			switch (item.getLayer()) {
	    			case 0:
	    				fitHeight = contentBounds.height;
	    				break;
	    			case 1:
	    				fitHeight = savedBounds.height;
	    				break;
	    			case 2:
	    				fitHeight = item.getBounds().height;
	    				break;
    			}
    			item.setPosition(bounds.x, bounds.y + currentY);
    			item.setSize(currentWidth, fitHeight);
    			item.update();
    			currentY += fitHeight;    		
    			if (currentY <= sectionHeight) {
    				if (item.getSelected()) {
    					selectableCount++;
    				}    				
    				currentIndex++;
    				continue;
    			}    			
    			// Row limit check: with maxVisible 3 and firstVisible 0, overflowing at index 4
    			// ends the window there.
    			if (maxVisible != -1 && currentIndex - firstVisible > maxVisible || maxVisible == -1) {
    				endVisible = currentIndex;    				
    				break;
    			}
    			if (hitTest(bounds.width, sectionHeight) != 0) {
    				endVisible = currentIndex;
    				break;
    			}
    			// the layer changed, so lay out again from the start
    			continue layout;
    		}
    		int lastIndex = endVisible - 1;
    		if (lastIndex < 0) {
				lastIndex = 0;
			}
			item = items[lastIndex];
    		// remainingHeight is the gap between the last visible row's bottom and the section's
    		// bottom.
    		int positionOffset = (bounds.y + sectionHeight) - item.getBounds().y;
    		int remainingHeight = positionOffset - item.getBounds().height;
    		if (selectableCount > 0 || (layoutFlags & 2) == 2 || remainingHeight < item.getBounds().height) {
    			int totalItems = endVisible - firstVisible;
    			if (remainingHeight <= 0 || totalItems <= 0) {
    				break;
    			}
    			// Spare height goes to rows whose getSelected is true when there are any,
    			// otherwise to every visible row, at least 1 pixel each. For example, 30 pixels
    			// over 3 such rows gives 10 each.
    			int distribution = selectableCount > 0 ? remainingHeight / selectableCount : remainingHeight / totalItems;
    			if (distribution <= 0) {
    				distribution = 1;
    			}    			
    			int yPos = 0;
    			item = null;
    			for (int i = firstVisible; i < endVisible; i++) {
    				ImageTextItem row = items[i];
    				int extraSpace = 0;
    				if (row.getSelected() || selectableCount <= 0) {
    					extraSpace = distribution;
    				}
    				row.setPosition(bounds.x, bounds.y + yPos);
    				row.setSize(row.getBounds().width, row.getBounds().height + extraSpace);
					remainingHeight -= extraSpace;					    				
					row.update();
    				// Stops as soon as the spare height runs out, so later rows keep their earlier
    				// positions.
    				if (remainingHeight <= 0)
    					return;
    				yPos += row.getBounds().height;
    			}
    		}
    		break;
    	}
    }
    
    /**
     * Advances the window one row, re-lays it out, then focuses the last enabled row by walking
     * back from endVisible - 1. When the last row is already shown, it wraps to the top and
     * focuses the first enabled row instead.
     */
    private void scrollNext()
    {
        if (itemCount == 0)
        	return;
        if (endVisible == itemCount) {
        	firstVisible = 0;
        	update();
        	moveFocusForward(firstVisible, endVisible);
        	return;
        }
        firstVisible = ++firstVisible % itemCount;
    	update();
    	moveFocusBackward(endVisible, firstVisible);
    }
    
    /**
     * Moves the window back one row and focuses the first enabled row in it. At the top it wraps:
     * firstVisible -1 and endVisible 0 make the first scrollNext step to row 0, and scrollNext
     * then repeats until the last row is visible.
     */
    private void scrollPrevious()
    {
        if (itemCount == 0)
        	return;
        if (firstVisible == 0) {
        	firstVisible = -1;
        	endVisible = 0;
        	while (endVisible < itemCount) {
        		scrollNext();
        	}
        	return;
        }
        firstVisible = (--firstVisible + itemCount) % itemCount;
    	update();
    	moveFocusForward(firstVisible, endVisible);
    }
    
    /**
     * Returns 1 at once when the list is already on layer 1. Otherwise every item on layer 0 runs
     * its own hitTest at its current size and the list drops to layer 0; with no such item, the
     * list moves to layer 1.
     */
    public final int hitTest(int width, int height)
    {    	
    	if (layer == 1) {
    		return 1;
    	}
    	int lastLayer = 1;
    	for (int i = 0; i < itemCount; i++) {
    		ImageTextItem item = items[i];
    		int layer = item.getLayer();
    		if (layer == 0) {
    			Rect r = item.getBounds();
    			item.hitTest(r.width, r.height);
    			lastLayer = 0;
    		}
    	}
    	setLayer(lastLayer);
        return lastLayer;
    }
    
    /**
     * Starts sized to the item array and grows by doubling when full, keeping one slot free; the
     * new flag goes at index flagCount - 1.
     */
    private void addFlag(boolean title)
    {
    	if (isTitle == null) {
    		isTitle = new boolean[items.length];
    	}
    	flagCount++;
    	if (flagCount == isTitle.length) {
    		boolean[] expandedFlags = new boolean[flagCount << 1];
    		System.arraycopy(isTitle, 0, expandedFlags, 0, flagCount);
    		isTitle = expandedFlags;
    	}
    	isTitle[flagCount - 1] = title;
    }
    
    /**
     * A true record flag also records the item in savedItems as a non-title entry. That needs
     * savedItems, which only exists after addTitle.
     */
    protected final void insertItem(ImageTextItem item, boolean record)
    {
    	if (record) {
	    	savedCount++;
	    	if (savedCount == savedItems.length) {
	    		ImageTextItem[] expandedItems = new ImageTextItem[savedCount << 1];
	    		System.arraycopy(savedItems, 0, expandedItems, 0, savedCount);
	    		savedItems = expandedItems;
	    	}
	    	savedItems[savedCount - 1] = item;
	    	addFlag(false);
    	}
    	if (items == null) {
            items = new ImageTextItem[10];
        }
        itemCount++;
        if (itemCount == items.length) {
            ensureCapacity(itemCount << 1);
        }
        items[itemCount - 1] = item;
        // Each insert re-runs onLayerChanged, so once maxVisible items exist the first of them set
        // the preferred size.
        onLayerChanged();
    }
}
