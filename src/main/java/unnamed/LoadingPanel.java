/*
 * Shows a loading screen: optional content filling the panel, an optional progress bar and a
 * message list at the bottom. Shared frame boxes are sized to the panel. Progress is not fed in
 * from outside; each paint advances it by one up to maxProgress, and after that every paint
 * notifies the listener with event 1. paint draws the background, content and progress, then
 * either the message list or, when the message list holds more than three items, a full-panel
 * TextPager.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LoadingPanel extends ScreenBase{
	
	private final static int WITHOUT_PROGRESS = 0;
    private final static int PROGRESS_AS_FRAMES = 1;
    private final static int PROGRESS_ON_TEXT_PANEL = 2;
    
    private int progress; 
    private int maxProgress;
    private int type;    
    private int flags;
    private ViewSwitcher textList;
    private String text;
    private boolean showsHint;
    private String[] frames;
    private TextPager textPanel;
    private Widget footer;
    private Rect progressBounds = new Rect();
    private Rect frameBounds = new Rect();    
    /**
     * Static, so these frames are shared by every LoadingPanel and by PlaceholderPanel, which is
     * set as the message list's parent.
     */
    private static FrameBox backFrame = null;
    private static FrameBox tipFrame = null;
    private Widget content;

    private Listener eventListener;
    
    private static Widget placeholder = new PlaceholderPanel();

    
	/**
	 * type is set before setMaxProgress, so the text-panel type gets its non-positive maximum
	 * raised to 1 here too.
	 */
	public LoadingPanel(int type, int maxProgress) {
		this.type = type;
		setMaxProgress(maxProgress);
		if (type == PROGRESS_AS_FRAMES) {
			loadFrames();
		}
	}
	
	/**
	 * getTipFrame returns it, and PlaceholderPanel resizes and paints it.
	 */
	public static void setTipFrame(FrameBox tipFrame) {
		LoadingPanel.tipFrame = tipFrame;
	}
	
	public static void setBackFrame(FrameBox backFrame) {
		LoadingPanel.backFrame = backFrame;
	}
	
	public final int hitTest(int width, int height) {
		return 1;
	}
	
	protected final void onLayerChanged() {
		// Do nothing.
	}

	public final ImageTextItem getSelected() {	
		return null;
	}
	
	

	public final void setFooter(Widget footer) {
		this.footer = footer;
	}		
	
	public final void setMaxProgress(int maxProgress) {
		// paint divides by maxProgress for the text-panel type, so that type never keeps a maximum
		// of 0 or less.
		this.maxProgress = (maxProgress <= 0) && type == PROGRESS_ON_TEXT_PANEL ? 1 : maxProgress;
	}
	
	public final int getMaxProgress() {
		return maxProgress;
	}	
	
	public final void setMessage(int flags, String text) {
		// Strings are compared by reference, so an equal text held in another String object still
		// rebuilds the list.
		if (this.flags == flags && this.text == text) {
			return;
		}
		
		this.text = text;
        this.flags = flags;
		showsHint = false;

		boolean useFrames = ((flags & 0x1000) == 0x1000);
		if (textList == null) {
			// Made once and reused; later calls only clear and refill its items.
			textList = new ViewSwitcher(null, null, 3, false);
			textList.setLayoutFlags(5);
			textList.setParent(placeholder);
			textList.setFocused(true);
			((PagedItemList)textList.getContent()).setLayoutFlags(6);
		}
		
		textList.resetItems();
		
		if (useFrames) {
			if (frames == null) {
				loadFrames();
			}				
			// Flag 0x1000 shows the text beside the frame images. Those images are loaded here on
			// demand for types that skipped loadFrames in the constructor.
			textList.setImages(frames, false);
			textList.addItem(text, 0);
		} else {
			textList.setImages(null, false);
			textList.addItem(text, ImageTextItem.halfBaseline);
		}

		textList.setPadding(ImageTextItem.halfBaseline);
	}

	public final void setContent(Widget content) {
		this.content = content;
	}

    public final void setListener(Listener listener) {
        this.eventListener = listener;
    }

	/**
	 * Resetting type stops the progress drawing. The listener gets state 4 on confirm and state 2
	 * on cancel.
	 */
	public final void onConfirm() {
		this.type = WITHOUT_PROGRESS;
		if (eventListener != null) {
			eventListener.onEvent(4, this);
		}
	}

	public final void onCancel() {
		this.type = WITHOUT_PROGRESS;
		if (eventListener != null) {
			eventListener.onEvent(2, this);
		}
	}

	public final void update() {
		if (PROGRESS_ON_TEXT_PANEL == type) {
			// The frame is zero pixels high and starts at bounds.height rather than bounds.y +
			// bounds.height; the progress area copies it exactly.
			frameBounds.width = bounds.width;
			frameBounds.height = 0;
			frameBounds.x = bounds.x;
			frameBounds.y = bounds.height;

			progressBounds.width = frameBounds.width;
			progressBounds.height = frameBounds.height;
			progressBounds.x = frameBounds.x;
			progressBounds.y = frameBounds.y;
			if (footer != null) {
				footer.setPosition(20, bounds.height - 20);
			}
		}

		if (content != null) {
			// The non-short-circuit | makes both setPosition and setSize run; with || the content
			// would not be resized whenever its position changed.
			if (content.setPosition(bounds.x, bounds.y) | content.setSize(bounds.width, bounds.height - frameBounds.height)) {
				content.update();
			}
		}

        if (textList != null) {
        	// Three padded lines plus 6 pixels high, placed flush with the bottom of the panel.
        	textList.setSize(bounds.width, ImageTextItem.paddedBaseline * 3 + 6);
            textList.setPosition(bounds.x, bounds.y + bounds.height - textList.getBounds().height - (type == PROGRESS_ON_TEXT_PANEL ? frameBounds.height : 0));
            textList.update();
            // More than three items do not fit the list's height, so the whole text goes to a
            // pager that covers the panel, and paint shows the pager instead of the list.
            if (textList.getItemCount() > 3) {
            	showsHint = true;
            	if (textPanel == null) {
            		textPanel = new TextPager(null);
            	}
            	textPanel.setText(text);
            	textPanel.setPosition(bounds.x, bounds.y);
            	textPanel.setSize(bounds.width, bounds.height);
            	textPanel.update();
            }
        }		
		
		if (tipFrame != null) {
			tipFrame.setSize(bounds.width, bounds.height);
			tipFrame.setPosition(bounds.x, bounds.y);
			tipFrame.update();
		}
		
		if (backFrame != null) {
			backFrame.setSize(bounds.width, bounds.height);
			backFrame.setPosition(bounds.x, bounds.y);
			backFrame.update();		
		}
	}

    public final void paint(Graphics g) {
    	super.paint(g);
        // With maxProgress 30, paints 1 to 30 raise progress to 30 and every paint from the 31st
        // on sends event 1. A maximum of -1 never sends it.
        if (progress < maxProgress) {        	
			progress++;
		} else if(maxProgress != -1 && eventListener != null) {
			eventListener.onEvent(1, this);
		}
        
        if (content != null) {
        	content.paint(g);
        }
        
        switch (type) {
        case WITHOUT_PROGRESS:            	
        	break;
        case PROGRESS_AS_FRAMES:
        	break;
        case PROGRESS_ON_TEXT_PANEL:
        	if (footer != null) {
        		// With width 240 and progress 50 of 100, the footer is 100 pixels wide; its height
        		// is fixed at 12.
        		footer.setSize((bounds.width - 40) * progress / maxProgress, 12);
        		footer.update();
        		footer.paint(g);
        	} else {
                g.setColor(0xA2E8);
                g.fillRect(progressBounds.x, progressBounds.y, progressBounds.width * progress / maxProgress, progressBounds.height);
                g.setColor(0xFF);
                g.drawRect(frameBounds.x, frameBounds.y, frameBounds.width, frameBounds.height);        		
        	}
        	break;
        }
        //Render text on screen.
        if (showsHint && textPanel != null) {
        	textPanel.paint(g);
        } else if (textList != null) {
        	textList.paint(g);        	
        }
    }

    private void loadFrames() {
	    // Seven frame paths, which setMessage passes to the message list.
	    this.frames = new String[] {
	    		"/refresh1.png",
	    		"/refresh2.png",
	    		"/refresh3.png",
	    		"/refresh4.png",
	    		"/refresh5.png",
	    		"/refresh6.png",
	    		"/refresh7.png" 
	    		};
    }
	
	
	static FrameBox getBackFrame() {
		return LoadingPanel.backFrame;
	}
	
	static FrameBox getTipFrame() {
		return LoadingPanel.tipFrame;
	}	
	
  }
