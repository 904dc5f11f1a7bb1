package unnamed;

import javax.microedition.lcdui.Form;

import standin.StandInServer;

/**
 * User steps shared by the call, recharge, other-tab, SMS and log tests: start NdIpCall, press keys the way a
 * user does, type into the native input form, and register a new account through the app's own screens.
 */
final class E2Steps {

	private E2Steps() {
	}

	/** Starts NdIpCall and waits for the call tab of the home screen. */
	static void start() throws Exception {
		Harness.start("sqt.j2me.main.NdIpCallMIDlet");
		Harness.waitForText("通话记录", 15000);
	}

	/**
	 * Starts NdIpCall like Harness.start, but with MicroEmulator's file record stores (under user.home, which the
	 * caller points at a scratch directory), so that stored settings survive a restart in a new JVM.
	 */
	static void startWithFileStore() throws Exception {
		Harness.server = StandInServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(Harness.server.getPort()));
		System.setProperty("standin.sms.url", "http://127.0.0.1:" + Harness.server.getPort() + "/sms");
		System.setProperty("java.awt.headless", "true");
		org.microemu.app.Headless.main(new String[] {"--rms", "file", "--appclassloader", "system",
				"--impl", "org.microemu.cldc.file.FileSystem", "sqt.j2me.main.NdIpCallMIDlet"});
		Harness.waitForText("通话记录", 15000);
	}

	/**
	 * One key press as a user makes it: the canvas loop reads the key every 100 ms, so press and release are
	 * kept apart long enough for the press to be seen.
	 */
	static void press(int code) {
		Harness.display().keyPressed(code);
		Harness.pause(200);
		Harness.display().keyReleased(code);
		Harness.pause(250);
	}

	static void press(int code, int times) {
		for (int i = 0; i < times; i++) {
			press(code);
		}
	}

	/** Waits until the text is shown, and a moment more so the next key reaches that screen. */
	static void see(String text) {
		Harness.waitForText(text, 10000);
		Harness.pause(300);
	}

	/** FIRE on the focused field opens the native input form; types the text and confirms it. */
	static void enter(String text) {
		press(Harness.FIRE);
		long end = System.currentTimeMillis() + 5000;
		while (!(Harness.current() instanceof Form) && System.currentTimeMillis() < end) {
			Harness.pause(100);
		}
		Harness.type(0, text);
		Harness.command("确定");
		Harness.pause(300);
	}

	/** Opens entry number index (0 = first) of the current tab's list. */
	static void open(int index) {
		press(Harness.DOWN, index);
		press(Harness.FIRE);
	}

	/**
	 * Registers the mobile number as a new account (account tab 账户信息 -> login -> 新用户注册) and returns to
	 * the call tab through the success screen's 拨打电话 key. The account then has its ID, password and bound
	 * number stored.
	 */
	static void register(String mobile) {
		press(Harness.RIGHT);
		Harness.waitForText("账户信息", 5000);
		press(Harness.FIRE);
		Harness.waitForText("新用户注册", 5000);
		press(Harness.DOWN, 3);
		press(Harness.FIRE);
		Harness.waitForText("注册手机号码", 5000);
		enter(mobile);
		press(Harness.SOFT_LEFT);
		Harness.waitForText(mobile, 10000);
		press(Harness.SOFT_LEFT);
		Harness.waitForText("通话记录", 5000);
	}
}
