package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import standin.StandInServer;

/**
 * Test driver: starts the stand-in server on a free loopback port, points all HTTP and SMS at it, starts a MIDlet in
 * MicroEmulator headless in this JVM and acts as the user (keys, commands, typed text). Each test class runs in its
 * own JVM (see the surefire settings), so one MIDlet runs per class.
 */
public final class Harness {

	public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

	public static StandInServer server;

	/** URLs the MIDlet handed to platformRequest, as the emulator reports them. */
	public static final Vector platformRequests = new Vector();

	private Harness() {
	}

	public static void start(String midletClass) throws Exception {
		start(midletClass, "memory");
	}

	/** rms "file" keeps the record stores under user.home, so what the app stores outlives this JVM. */
	public static void start(String midletClass, String rms) throws Exception {
		server = StandInServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		System.setProperty("standin.sms.url", "http://127.0.0.1:" + server.getPort() + "/sms");
		System.setProperty("java.awt.headless", "true");
		org.microemu.app.ui.Message.addListener(new org.microemu.app.ui.MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				int i = text == null ? -1 : text.indexOf("URL:");
				if (i >= 0) {
					platformRequests.addElement(text.substring(i + 4).trim());
				}
			}
		});
		org.microemu.app.Headless.main(new String[] {"--rms", rms, "--appclassloader", "system",
				"--impl", "org.microemu.cldc.file.FileSystem", midletClass});
	}

	/** Starts NdIpCall and waits for its call tab. */
	public static void callTab() throws Exception {
		start("sqt.j2me.main.NdIpCallMIDlet");
		see("通话记录");
	}

	public static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	public static Displayable current() {
		return display().getCurrent();
	}

	/** One key press as a user makes it: held long enough for the Canvas loop (every 100 ms) to see it. */
	public static void key(int code) {
		display().keyPressed(code);
		pause(150);
		display().keyReleased(code);
		pause(250);
	}

	public static void key(int code, int times) {
		for (int i = 0; i < times; i++) {
			key(code);
		}
	}

	/** Moves the focus index entries down and selects that entry. */
	public static void open(int index) {
		key(DOWN, index);
		key(FIRE);
	}

	/** FIRE on the focused field of the Canvas app opens the phone's input form; types the text and confirms it. */
	public static void enter(String text) {
		key(FIRE);
		until(() -> current() instanceof Form);
		type(0, text);
		command("确定");
		pause(300);
	}

	/** On the login form, focus on its first field: account, password, then the login key. */
	public static void login(String account, String password) {
		enter(account);
		key(DOWN);
		enter(password);
		key(SOFT_RIGHT);
	}

	/**
	 * Registers the mobile number as a new account from the call tab (account tab 账户信息 -> login -> 新用户注册)
	 * and waits for the success screen.
	 */
	public static void register(String mobile) {
		key(RIGHT);
		see("账户信息");
		key(FIRE);
		see("新用户注册");
		open(3);
		see("注册手机号码");
		enter(mobile);
		key(SOFT_LEFT);
		see("绑定号码:" + mobile);
	}

	/** Fires the command with this label on the current screen. */
	public static void command(String label) {
		Displayable d = current();
		Vector cmds = commands(d);
		for (int i = 0; i < cmds.size(); i++) {
			Command c = (Command) cmds.elementAt(i);
			if (label.equals(c.getLabel())) {
				display().commandAction(c, d);
				pause(250);
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + d + ": " + labels(cmds));
	}

	/** Sets the text of the first (or only) text field of the current native Form, as the user types it. */
	public static void type(int index, String text) {
		Form f = (Form) current();
		int n = 0;
		for (int i = 0; i < f.size(); i++) {
			Item it = f.get(i);
			if (it instanceof TextField && n++ == index) {
				((TextField) it).setString(text);
				return;
			}
		}
		throw new AssertionError("no text field " + index);
	}

	private static Vector commands(Displayable d) {
		try {
			java.lang.reflect.Method m = Displayable.class.getDeclaredMethod("getCommands", new Class[0]);
			m.setAccessible(true);
			return (Vector) m.invoke(d, new Object[0]);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static String labels(Vector cmds) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < cmds.size(); i++) {
			sb.append(((Command) cmds.elementAt(i)).getLabel()).append(' ');
		}
		return sb.toString();
	}

	/** Everything the current Canvas draws as text, one drawn string a line. */
	private static String screenText() {
		TextRecorder g = new TextRecorder();
		display().paint(g);
		return g.text.toString();
	}

	/** Waits until the text is on the screen (Canvas text, or a Form's title and items), and a moment more. */
	public static void see(String text) {
		if (!until(() -> visibleText().indexOf(text) >= 0)) {
			throw new AssertionError("\"" + text + "\" not shown; screen:\n" + visibleText());
		}
		pause(300);
	}

	/** Waits up to 20 s for the condition; false if it never came. */
	public static boolean until(java.util.function.BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); pause(100)) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
		}
		return true;
	}

	public static String visibleText() {
		Displayable d = current();
		if (!(d instanceof Form)) {
			return d instanceof javax.microedition.lcdui.Canvas ? screenText() : String.valueOf(d == null ? null : d.getTitle());
		}
		Form f = (Form) d;
		StringBuffer sb = new StringBuffer(String.valueOf(f.getTitle())).append('\n');
		for (int i = 0; i < f.size(); i++) {
			Item it = f.get(i);
			sb.append(it.getLabel()).append(' ');
			if (it instanceof javax.microedition.lcdui.StringItem) {
				sb.append(((javax.microedition.lcdui.StringItem) it).getText());
			} else if (it instanceof TextField) {
				sb.append(((TextField) it).getString());
			}
			sb.append('\n');
		}
		return sb.toString();
	}

	public static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** A Graphics that draws nothing and keeps the strings painted on it. */
	static final class TextRecorder extends Graphics {
		final StringBuffer text = new StringBuffer();
		private Font font = Font.getDefaultFont();
		private int color;
		private int cx, cy, cw = 10000, ch = 10000, tx, ty;

		public void drawString(String s, int x, int y, int a) { text.append(s).append('\n'); }
		public void drawSubstring(String s, int o, int l, int x, int y, int a) { text.append(s.substring(o, o + l)).append('\n'); }
		public void drawChars(char[] c, int o, int l, int x, int y, int a) { text.append(new String(c, o, l)).append('\n'); }
		public void drawChar(char c, int x, int y, int a) { text.append(c).append('\n'); }
		public void clipRect(int x, int y, int w, int h) { }
		public void setClip(int x, int y, int w, int h) { cx = x; cy = y; cw = w; ch = h; }
		public int getClipX() { return cx; }
		public int getClipY() { return cy; }
		public int getClipWidth() { return cw; }
		public int getClipHeight() { return ch; }
		public void translate(int x, int y) { tx += x; ty += y; }
		public int getTranslateX() { return tx; }
		public int getTranslateY() { return ty; }
		public void setFont(Font f) { font = f; }
		public Font getFont() { return font; }
		public void setColor(int c) { color = c; }
		public void setColor(int r, int g, int b) { color = (r << 16) | (g << 8) | b; }
		public int getColor() { return color; }
		public int getDisplayColor(int c) { return c; }
		public void setStrokeStyle(int s) { }
		public int getStrokeStyle() { return SOLID; }
		public void setGrayScale(int v) { }
		public void drawArc(int x, int y, int w, int h, int s, int a) { }
		public void fillArc(int x, int y, int w, int h, int s, int a) { }
		public void drawImage(Image i, int x, int y, int a) { }
		public void drawRegion(Image i, int x, int y, int w, int h, int t, int dx, int dy, int a) { }
		public void drawRGB(int[] d, int o, int s, int x, int y, int w, int h, boolean p) { }
		public void drawLine(int x1, int y1, int x2, int y2) { }
		public void drawRect(int x, int y, int w, int h) { }
		public void fillRect(int x, int y, int w, int h) { }
		public void drawRoundRect(int x, int y, int w, int h, int aw, int ah) { }
		public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) { }
		public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) { }
		public void copyArea(int x, int y, int w, int h, int dx, int dy, int a) { }
	}
}
