package unnamed;

/**
 * Holds child screens, set at most once, plus a title entry that pops the screen when selected.
 */
public abstract class BaseContainer implements Listener, SelectListener {
	/**
	 * Screen manager
	 */
	protected final ScreenManager owner;

	private ScreenBase[] items;

	/**
	 * title
	 */
	protected SubMenuItem title;

	/**
	 * 
	 * @param owner
	 *            the screen manager
	 */
	public BaseContainer(ScreenManager owner) {
		this.owner = owner;
	}
	
	/**
	 * @return boolean
	 */
	private boolean hasItems() {
		boolean flag = false;
		
		if (items != null) {
			flag = true;
		}
		
		return flag;
	}

	/**
	 * The container's items
	 * 
	 * @return ScreenBase[] the container's items
	 */
	public final ScreenBase[] getItems() {
		if (hasItems()) {
			return items;
		} else {
			// When items are unset, a fresh empty array is returned, never null.
			return new ScreenBase[]{};
		}
	}

	/**
	 * 
	 * @param root ScreenBase The calling screen
	 * @param title String For this container's title
	 */
	public final void attachTo(ScreenBase root, String title) {
		// The title is built once; later calls reuse it and ignore their title argument.
		if (this.title == null) {
			this.title = new SubMenuItem(title);
		}

		root.addEntry(this.title, 1);
	}
	
	/**
	 * <strong>When the select</strong>
	 * 
	 * @param item Widget
	 * @param screen ScreenBase
	 */
	public void onSelect(Widget item, ScreenBase screen) {
		if (item == title) {
			this.owner.popScreen();
		}
	}
	
	/**
	 * @param state int
	 * @param param Object
	 */
	public void handleState(int state, Object param) {
		
	}

	/**
	 * Listener events go to handleState, the hook that scenes override.
	 */
	public void onEvent(int state, Object param) {
		handleState(state, param);
	}

	/**
	 * 以单个屏幕作为容器的子项，并将其名称设为title
	 * 
	 * @param resultScreen ScreenBase
	 * @param title String
	 */
	protected final void setSingleItem(ScreenBase resultScreen, String title) {
		// A null screen is still stored, as a one-element array holding null.
		ScreenBase[] singleItem = new ScreenBase[] {resultScreen};
	
		// Change the single resultScreen's name
		if (resultScreen != null) {
			resultScreen.setName(title);
		}
		
		setItems(singleItem);
	}
	
	/**
	 * Sets the container's items; they can only be set once.
	 * 
	 * @param items
	 *            ScreenBase[]
	 */
	protected final void setItems(ScreenBase[] items) {
		// Throws once items are set. Passing null leaves them unset, so a later call may still set
		// them.
		if (hasItems()) {
			throw new RuntimeException("Containers Initialized!");
		}
		
		this.items = items;
 
	}
}
