package unnamed;

/** 
 *  Rectangle Class.
 */
public final class Rect {
	
	//===============================================
	//  Instance variables.
	//===============================================
	/**
	 *  x coordinate.
	 */
	public int x;
	/**
	 *  y coordinate.
	 */
	public int y;
	/**
	 *  width.
	 */
	public int width;
	/**
	 *  height.
	 */
	public int height;

	
	//===============================================
	//  Constructor list.
	//===============================================
	/** 
	 *  Constructor.
	 */
	public Rect() {
	}
	
	/** 
	 *  Constructor.
	 *
	 *  @param rect Rect instance.
	 */
	public Rect(Rect rect) {
		set(rect.x, rect.y, rect.width, rect.height);
	}

	/** 
	 *  Constructor.
	 *
	 *  @param x x coordinate.
	 *  @param y y coordinate.
	 *  @param width width.
	 *  @param height height.
	 */
	public Rect(int x, int y, int width, int height) {
		set(x, y, width, height);
	}

	
	//===============================================
	//  Method list.
	//===============================================
	/** 
	 *  Copy from other Rect.
	 *
	 *  @param rect Rect instance.
	 */
	public final void copyFrom(Rect rect) {
		set(rect.x, rect.y, rect.width, rect.height);
	}
	
	/** 
	 *  Set.
	 *
	 *  @param x x coordinate.
	 *  @param y y coordinate.
	 *  @param width width.
	 *  @param height height.
	 */
	public final void set(int x, int y, int width, int height) {
		// No checks are made: negative or zero sizes are stored as given.
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	

	//===============================================
	//  Override method list.
	//===============================================
	/** 
	 *  To string.
	 *
	 *  @return description.
	 */
	public final String toString() {
		return "x:" + x + ", y:" + y + ", width:" + width + ", height:" + height;
	}
	
	
	//===============================================
	//  Special method list.
	//===============================================
	/** 
	 *  Whether a point contain in or on a rectangle or not.
	 *
	 *  @param x x coordinate.
	 *  @param y y coordinate.
	 *
	 *  @return result true:contain, false:not contain.
	 */
	public final boolean contains(int x, int y) {
		// Inclusive on both edges, so Rect(0,0,10,10) contains (10,10) and covers width + 1 points
		// across.
		return ((x >= this.x && x <= this.x + width)
				&& (y >= this.y && y <= this.y + height));
	}
	
	/** 
	 *  Whether the area from (x, y) to (x2, y2) intersects this rectangle or not.
	 *
	 *  @param x left coordinate.
	 *  @param y top coordinate.
	 *  @param x2 right coordinate.
	 *  @param y2 bottom coordinate.
	 *
	 *  @return result true:intersect, false:not intersect.
	 */
	public final boolean intersects(int x, int y, int x2, int y2) {
		// Strict comparisons, so areas that only share an edge do not intersect. The arguments are
		// corners, not a size. Rect(0,0,10,10).intersects(10,0,20,10) is false, though
		// contains(10,0) is true.
		return (this.x < x2 && this.y < y2
				&& x < this.x + this.width && y < this.y + this.height);
	}
	
}
