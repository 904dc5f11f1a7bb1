/*
 * Lays out ImageTextItem cells in a grid, using the landscape or portrait layout depending on the
 * panel's shape. Keys move a focus selection between cells, and a pointer press picks a cell. A
 * layout is an array of rows, and one item may fill several adjacent cells; update then gives it a
 * single rectangle spanning them. selCol and selRow index the active grid and are kept across
 * layout switches. Until update has chosen a grid, keys, pointer input and getSelected do nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GridPanel extends ScreenBase {

    private ImageTextItem[][] portraitLayout;
    private ImageTextItem[][] landscapeLayout;
	/**
	 * Points at portraitLayout or landscapeLayout as chosen by update. It stays null until update
	 * runs with a layout set.
	 */
	private ImageTextItem[][] grid;
    private final Rect cellSize;
    private int selCol;
    private int selRow;
    private boolean focused;

    public GridPanel() {
        cellSize = new Rect();
    }

    public final void setPortraitLayout(ImageTextItem layout[][]) {
        portraitLayout = layout;
    }

    public final void setLandscapeLayout(ImageTextItem layout[][]) {
        landscapeLayout = layout;
    }
    
    public final void paint(Graphics g) {
        super.paint(g);
        
        if (grid != null) {
	        for (int i = grid.length - 1; i >= 0; i--) {
	            for (int j = grid[i].length - 1; j >= 0; j--) {
	            	grid[i][j].paint(g);
	            }
	        }
        }
    }

    public final void select(int column, int row, boolean focused) {
        this.focused = focused;
        // instanceof is false for null, so empty cells are skipped here.
        if (grid != null && grid[selRow][selCol] instanceof ImageTextItem) {
            grid[selRow][selCol].setFocused(false);
        }
        selCol = column;
        selRow = row;
        if (grid != null && grid[selRow][selCol] instanceof ImageTextItem) {
        	grid[selRow][selCol].setFocused(focused);
        }
    }

    public final ImageTextItem getSelected() {
    	if (grid == null) {
    		return null;
    	}
    	
        return grid[selRow][selCol];
    }

    public final int onKey(int code, int type) {
    	
    	if (grid == null) {
    		return 0;
    	}    	
        
        // The selected item gets the key first, and any non-zero result ends handling here.
        int keyResult = grid[selRow][selCol].dispatchKey(code, type);
        if (keyResult != 0)
            return keyResult;

        int col = selCol;
        int row = selRow;
        boolean selectionDidChange = false;

        // Each direction walks from the selection toward the edge and stops at the first cell
        // holding a different item, so cells shared by one spanning item are skipped. In row [A,
        // A, B] with selCol 0, bit 2 moves to column 2; from column 2, bit 1 moves to column 1.
        if ((code & 1) == 1) {
            for (int i = selCol; i > 0; i--)
                if (grid[selRow][i] != grid[selRow][i - 1]) {
                    selCol = i - 1;
                    selectionDidChange = true;
                    break;
                }
        } else if ((code & 2) == 2) {
            int lastColumn = grid[selRow].length - 1;
            for (int i = selCol; i < lastColumn; i++)
                if (grid[selRow][i] != grid[selRow][i + 1]) {
                    selCol = i + 1;
                    selectionDidChange = true;
                    break;
                }
        } else if ((code & 4) == 4) {
            for (int i = selRow; i > 0; i--)
                if (grid[i][selCol] != grid[i - 1][selCol]) {
                    selRow = i - 1;
                    selectionDidChange = true;
                    break;
                }
        } else if ((code & 8) == 8) {
            int lastRow = grid.length - 1;
            for (int i = selRow; i < lastRow; i++)
                if (grid[i][selCol] != grid[i + 1][selCol]) {
                    selRow = i + 1;
                    selectionDidChange = true;
                    break;
                }
        } else if ((code & 0x10) == 0x10) {
            // Bit 0x10 is reported as handled with 2 and does not move the selection.
            return 2;
        }

        if (selectionDidChange) {
            // select overwrites selCol and selRow, so the new cell is saved first. The first call
            // clears focus on the new and old cells and restores the old indices; the second call
            // focuses the new cell.
            int newCol = selCol;
            int newRow = selRow;
            select(col, row, false);
            select(newCol, newRow, true);
            return 1;
        }

        return 0;
    }

    public final int onPointer(int x, int y, int type) {
    	if (grid != null) {
	        // Only presses flagged 0x40000000 inside the bounds count. With 80-pixel cells at x 0,
	        // a press at x 170 maps to column 2; the spare pixels past the last cell map to it.
	        if (bounds.contains(x, y) && (type & 0x40000000) != 0) {
	            int i = Math.min((y - bounds.y) / cellSize.height, grid.length - 1);
	            int j = Math.min((x - bounds.x) / cellSize.width, grid[i].length - 1);
	            if (listener != null) {
	                listener.onSelect(grid[i][j], this);
	            }
	            // 2 is returned for a press in bounds even when no listener is set.
	            return 2;
	        }
    	}
        
        return 0;
    }

    public final void update() {
    	if (landscapeLayout == null && portraitLayout == null) {
    		return;
    	}

    	if (grid != null && grid[selRow][selCol] instanceof ImageTextItem) {
    		grid[selRow][selCol].setFocused(false);
    	}

    	// Wider than tall prefers landscapeLayout, otherwise portraitLayout, each falling back to the
    	// other.
    	if (bounds.width > bounds.height) {
    		grid = (landscapeLayout == null) ? portraitLayout : landscapeLayout;
    	} else {
    		grid = (portraitLayout == null) ? landscapeLayout : portraitLayout;
    	}
    	
    	// Reapplies the saved selection to the newly chosen grid, so selCol and selRow must be in
    	// range for it.
    	select(selCol, selRow, focused);
    	
        // Cell size comes from the length of row 0, and every row is read for that many columns,
        // so no row may be shorter than row 0. With width 250 and 3 columns, each cell is 83 wide
        // and 1 pixel is left over.
        int columns = grid[0].length;
        int rows = grid.length;
        ImageTextItem above = null;
        ImageTextItem left = null;
        Rect neighbor = new Rect();

        cellSize.width = bounds.width / columns;
        cellSize.height = bounds.height / rows;
        for (int i = 0; i < rows; i++)
            for (int j = 0; j < columns; j++) {
                // above keeps null through row 0; left is null in column 0, so it never holds an
                // item from the end of the row above.
                if (i > 0)
                    above = grid[i - 1][j];
                left = (j > 0) ? grid[i][j - 1] : null;
                int x = bounds.x + j * cellSize.width;
                int y = bounds.y + i * cellSize.height;
                int w = cellSize.width;
                int h = cellSize.height;
                Widget item = grid[i][j];
                // If the item was already placed earlier in this pass, these are the bounds it got
                // there. An item also above and to the left already covers this cell.
                neighbor.copyFrom(item.getBounds());
                if (item == above && item == left)
                    continue;
                // Grows from the bounds the item got earlier in this pass. With 83-pixel cells, an
                // item in [0][0] and [0][1] gets width 166 at the second cell; if it also fills
                // row 1, its height grows by another 83 at [1][0].
                if (item == above) {
                    x = neighbor.x;
                    y = neighbor.y;
                    w = neighbor.width;
                    h += neighbor.height;
                }
                if (item == left) {
                    x = neighbor.x;
                    y = neighbor.y;
                    w += neighbor.width;
                    h = neighbor.height;
                }
                item.setPosition(x, y);
                item.setSize(w, h);
                // A spanning item is resized and updated once for each cell that grows it.
                item.update();
            }

    }

    public final int hitTest(int width, int height) {
        return 0;
    }

    protected final void onLayerChanged() {
        savedBounds.copyFrom(bounds);
        contentBounds.copyFrom(bounds);
    }
   
}
