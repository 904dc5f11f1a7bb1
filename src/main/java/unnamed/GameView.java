package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas driving one shared game loop at about 10 frames per second. Input and visibility
 * callbacks restart or wake the loop through wakeLoop().
 */
public final class GameView extends Canvas implements Runnable {
	/**
	 * left and right soft key codes
	 */
	private int[] keyCodes = new int[2];

	private boolean ready;

	private int width, height;

	private boolean fullScreen = true;

	private volatile boolean needsResize, shown;

	/**
	 * main game thread
	 */
	private static Thread gameThread;

	private static volatile boolean running, suspended;

	/**
	 * number of started game threads
	 */
	private static volatile int threadGeneration;

	/**
	 * core screen paint thread
	 */
	private ScreenManager game;

	private Object lock = new Object();

	/**
	 * loop iterations before the thread suspends itself
	 */
	private volatile int idlePasses = 600;

	/**
	 * Bit layout: the low byte holds the action (1 left, 2 right, 4 up, 8 down, 16 fire, 32 and 64
	 * soft keys, 128 other). 0x1000000 marks a key press, 0x2000000 a key release, 0x20000000 a
	 * pointer press, 0x40000000 a click and 0x80000000 a drag.
	 */
	private volatile int gameAction, pendingInput = 0;

	private volatile int pointerX, pointerY;

	private int backgroundColor;

	/**
	 * is this devices double buffer ?
	 */
	private boolean doubleBuffered;

	/**
	 * If DoubleBuffered is false; use this image as double buffer (swap) ;
	 */
	private Image backBuffer;

	private Graphics backGraphics;

	private volatile boolean canDraw = true;

	/**
	 * 
	 * @param toggle
	 *            boolean
	 */
	public final void setCanvasFullScreen(boolean toggle) {
		fullScreen = toggle;

		setFullScreenMode(fullScreen);
	}

	/**
	 * 
	 * @param defKeyCodes
	 *            int[]
	 */
	private void detectKeys(int[] defKeyCodes) {
		final String soft = "SOFT";

		// Method 1: enumerating several key code values for the soft keys
		outer: for (int c = -1000; c < 1000; c++) {
			try {
				// Codes whose lookup throws are skipped.
				String keyName = getKeyName(c).toUpperCase();

				if (keyName.indexOf(soft) >= 0) {
					if (keyName.indexOf("1") >= 0 || keyName.indexOf("LEFT") >= 0) {
						keyCodes[0] = c;
					}

					if (keyName.indexOf("2") >= 0 || keyName.indexOf("RIGHT") >= 0) {
						keyCodes[1] = c;
					}

					// Stops early only once both keys are found; otherwise the whole -1000..999
					// range is scanned.
					if (keyCodes[0] != 0 && keyCodes[1] != 0) {
						break outer;
					}
				}
			} catch (Exception ignored) {
			}
		}

		// Method 2: vendor specific soft key codes
		if (keyCodes[0] == 0 || keyCodes[1] == 0) {
			try {
				// Vendor classes identify the device; if getKeyName rejects a code, the next probe
				// runs with keyCodes unchanged.
				Class.forName("com.nokia.mid.ui.FullCanvas");
				getKeyName(-6);
				getKeyName(-7);
				keyCodes[0] = -6;
				keyCodes[1] = -7;
				return;
			} catch (Throwable ignored) {
			}
			try {
				Class.forName("com.siemens.mp.game.Light");
				getKeyName(-1);
				getKeyName(-4);
				keyCodes[0] = -1;
				keyCodes[1] = -4;
				return;
			} catch (ClassNotFoundException cnfe) {
				// Confirmation as BlackBerry
				try {
					// Reached only when the Siemens class is missing.
					Class.forName("net.rim.device.api.system.Application");
					getKeyName('q');
					getKeyName('p');
					keyCodes[0] = 'q';
					keyCodes[1] = 'p';
					return;
				} catch (ClassNotFoundException ignored) {
				}

				// Motorola
				try {
					Class.forName("com.mot.iden.util.Base64");
					getKeyName(-20);
					getKeyName(-21);
					keyCodes[0] = -20;
					keyCodes[1] = -21;
					return;
				} catch (Throwable ignored) {
				}
			}
		}

		// Method 3: probe common soft key code pairs
		if (keyCodes[0] == 0 || keyCodes[1] == 0) {
			// The first pair whose two codes both resolve wins.
			int[][] softKeys = { {-6, -7}, {-7, -8},
					{-20, -21}, {-21, -22},
					{-202, -203}, {21, 22},
					{105, 106}, {57345, 57346}};

			for (int i = 0, len = softKeys.length; i < len; i++) {
				try {
					getKeyName(softKeys[i][0]);
					getKeyName(softKeys[i][1]);
					keyCodes[0] = softKeys[i][0];
					keyCodes[1] = softKeys[i][1];
					break;
				} catch (Exception ignored) {
				}
			}
		}

		// If all methods failed, use defaults
		if (keyCodes[0] == 0 || keyCodes[1] == 0) {
			keyCodes[0] = getKeyCode(GAME_A);
			keyCodes[1] = getKeyCode(GAME_B);
		}
	}

	public final void suspend() {
		// Blanks the canvas to the background color and makes the loop wait after its next pass.
		canDraw = false;
		suspended = true;
		
		repaint();
		serviceRepaints();
	}
	
	/**
	 * core loop impl
	 */
	public final void run() {
		long frameStart = 0, elapsed = 0;
		Exception exceptionThrown = null;

		try {
			while (running) {
				frameStart = System.currentTimeMillis();

				// sizeChanged() already stored width and height; this forwards them once.
				if (needsResize && game != null) {
					game.layout(width, height);
					needsResize = !needsResize;

					// Without platform double buffering the back buffer is recreated at the new
					// size, and paint() draws nothing until it exists.
					if (!doubleBuffered) {
						backBuffer = null;
						backBuffer = Image.createImage(width, height);
						backGraphics = backBuffer.getGraphics();
					}
				}
				
				if (pendingInput != 0) {
					// clear after add, holding the lock that the input callbacks store under
					synchronized (this) {
						gameAction |= pendingInput;
						pendingInput = 0;
					}

					// pointer pressed, click or drag events
					if ((gameAction & 0x20000000) == 0x20000000
							|| (gameAction & 0x40000000) == 0x40000000
							|| (gameAction & 0x80000000) == 0x80000000) {
						// Pointer events carry coordinates; key events pass the action with their
						// press or release bit.
						game.handlePointer(pointerX, pointerY, gameAction);
					} else {
						game.handleKey(gameAction, 0);	
					}

					gameAction = 0;
				}

				repaint();
				serviceRepaints();

				// suspend the loop when hidden or idle
				idlePasses--;
				// idlePasses drops once per pass. After about 600 passes without input (about a
				// minute at 10 frames per second), or when suspended, the loop waits on lock until
				// wakeLoop() calls notifyAll.
				if (suspended || idlePasses < 0) {
					suspended = true;
					System.gc();
					
					synchronized (lock) {
						// wakeLoop() may have cleared the flag, or input may have come while it was still clear,
						// before this thread took the lock.
						if (suspended && pendingInput == 0) {
							lock.wait();
						}
					}
				} else {
					// Sleeps out the rest of a 100 ms frame; slower frames run back to back.
					elapsed = System.currentTimeMillis() - frameStart;
					if (elapsed < 100) { // 10 frames per second
						Thread.sleep(100 - elapsed);
					}
					
				}
			}
		} catch (Exception e) {
			exceptionThrown = e;
		}

		if (exceptionThrown != null) {
			Logger.log(-1, "Main thread catch an exception", exceptionThrown, threadGeneration);
				wakeLoop();
		}
	}

	/**
	 * 
	 * @param width
	 *            int
	 * @param height
	 *            int
	 */
	protected final void sizeChanged(int width, int height) {
		if (this.width != width || this.height != height) {
			// A change is taken when both dimensions change, the height grows or full screen is
			// off. A height-only shrink in full screen is ignored.
			if ((this.width != width && this.height != height) || this.height < height || !fullScreen) {
				needsResize = true;
			}

			if (needsResize) {
				this.width = width;
				this.height = height;
			}
		}
	}

	/**
	 * @param keyCode
	 */
	protected final void keyPressed(int keyCode) {
		postKey(keyCode, 0x1000000);
	}

	/**
	 * @overrides: javax.microedition.lcdui.Canvas.keyReleased(int)
	 * @param keyCode
	 *            int
	 */
	protected final void keyReleased(int keyCode) {
		postKey(keyCode, 0x2000000);
	}

	/**
	 * @overrides: javax.microedition.lcdui.Canvas.pointerPressed(int,int)
	 * @param x
	 *            int
	 * @param y
	 *            int
	 */
	protected final void pointerPressed(int x, int y) {
		postPointer(x, y, 0x20000000);
	}

	/**
	 * @overrides: javax.microedition.lcdui.Canvas.pointerReleased(int,int)
	 * @param x
	 *            int
	 * @param y
	 *            int
	 */
	protected final void pointerReleased(int x, int y) {
		// handle a click-drag
		if (Math.abs(pointerX - x) > 10 || Math.abs(pointerY - y) > 10) {
			// Moving more than 10 pixels from the press position on either axis counts as a drag;
			// anything less is a click.
			postPointer(x, y, 0x80000000);
		} else {
			postPointer(x, y, 0x40000000);
		}
	}

	/**
	 * @overrides: javax.microedition.lcdui.Canvas.pointerDragged(int,int)
	 * @param x
	 *            int
	 * @param y
	 *            int
	 */
	protected final void pointerDragged(int x, int y) {
		
	}

	/**
	 * Start or resume the game engine when the game comes into view
	 */
	protected final void showNotify() {
		// Reapplies full-screen mode, restarts or wakes the loop, and flags the next paint to call
		// refresh() first.
		setCanvasFullScreen(fullScreen);
		wakeLoop();
		shown = true;
	}

	/**
	 * Suspend the game engine when the game is hidden from display by system
	 * interrupts or by switching to another application
	 */
	protected final void hideNotify() {
		// The loop waits after its current pass until wakeLoop() resumes it.
		suspended = true;
	}

	/**
	 * @overrides: javax.microedition.lcdui.Canvas.paint(javax.microedition.
	 *             lcdui.Graphics)
	 * @param g
	 *            Graphics
	 */
	protected final void paint(Graphics g) {
		if (doubleBuffered) {
			paintScreen(g);
		} else if (backBuffer != null) {
			paintScreen(backGraphics);

			g.drawImage(backBuffer, 0, 0, 0);
		}
	}

	/**
	 * <p>
	 * GameEngine only constructor
	 * </p>
	 * 
	 * @param game
	 *            ScreenManager the main screen paint handler
	 */
	GameView(ScreenManager game) {
		// game must be set before wakeLoop() starts the thread that uses it.
		setCanvasFullScreen(fullScreen);
		this.game = game;
		doubleBuffered = isDoubleBuffered();
		detectKeys(null);
		wakeLoop();
	}

	/**
	 * <p>
	 * Set the backgroud color
	 * </p>
	 * 
	 * @param backgroundColor
	 *            int
	 */
	final void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * Stops the game loop
	 */
	public static void stopLoop() {
		// The loop ends at its next check of running; a thread already waiting on lock stays
		// waiting until notified.
		threadGeneration = 0;
		running = false;
	}
	
	/**
	 * 
	 * @param keyCode int
	 * @param id int
	 */
	private synchronized void postKey(int keyCode, int id) {
		int action;

		// soft keys first, then the game actions
		if (keyCode == keyCodes[0]) {
			action = 32;
		} else if (keyCode == keyCodes[1]) {
			action = 64;
		}
		else {
			switch (getGameAction(keyCode)) {
			case DOWN:
				action = 8;
				break;
			case UP:
				action = 4;
				break;
			case RIGHT:
				action = 2;
				break;
			case LEFT:
				action = 1;
				break;
			case FIRE:
				action = 16;
				break;
			default:
				action = 128;
			}
		}

		// A release that comes before the loop has taken the press of the same key keeps the press
		// bit, so a quick tap is not lost.
		if ((pendingInput & 0x1000000) == 0x1000000 && (pendingInput & 0xff) == action) {
			pendingInput |= id;
		} else {
			pendingInput = action;
			pendingInput |= id;
		}

		wakeLoop();
	}
	
	/**
	 * 
	 * @param x int
	 * @param y int
	 * @param id int
	 */
	private synchronized void postPointer(int x, int y, int id) {
		this.pointerX = x;
		this.pointerY = y;
		// Replaces any key event still pending.
		this.pendingInput = id;

		wakeLoop();
	}

	/**
	 * <p>
	 * help for {@link paint()}
	 * </p>
	 */
	private void paintScreen(Graphics g) {
		if (canDraw) {
			if (shown) {
				shown = false;

				game.refresh();
			}
	
			game.paintScreen(g);
		} else {
			g.setColor(backgroundColor);
			g.fillRect(0, 0, width, height);			
		}
	}
	
	/**
	 * recovery the game thread
	 */
	private void wakeLoop() {
		// Any input counts as activity and restarts the 600-pass idle count.
		idlePasses = 600;

		running = true;
		canDraw = true;

		// A missing or finished thread is replaced and the generation counter bumped; a live
		// suspended thread is woken instead.
		if (gameThread == null || !gameThread.isAlive()) {
			synchronized (this) {
				gameThread = null;
				threadGeneration++;
				suspended = false;
				gameThread = new Thread(this);
				gameThread.start();
			}
		} else if (suspended) {
			suspended = !suspended;

			// notifyAll is called under the same lock that run() waits on.
			synchronized (lock) {
				lock.notifyAll();
			}
		}
	}
	
}
