package unnamed;

import javax.microedition.lcdui.Form;

/**
 * Steps shared by the account-side tests: a key press held long enough for the app's 100 ms loop to see it, the
 * account tab, filling the focused field through the phone's input form, and the login form.
 */
final class AccountUi {

	private AccountUi() {
	}

	static void start() throws Exception {
		Harness.start("sqt.j2me.main.NdIpCallMIDlet");
		Harness.waitForText("被叫号码", 20000);
	}

	static void press(int code) {
		Harness.display().keyPressed(code);
		Harness.pause(150);
		Harness.display().keyReleased(code);
		Harness.pause(250);
	}

	static void press(int code, int times) {
		for (int i = 0; i < times; i++) {
			press(code);
		}
	}

	/** From the call tab (tab 0). */
	static void accountTab() {
		press(Harness.RIGHT);
		Harness.waitForText("账户信息", 5000);
	}

	/** Selects the focused field, types the text in the phone's input form and confirms it. */
	static void fill(String text) {
		press(Harness.FIRE);
		for (int i = 0; i < 20 && !(Harness.current() instanceof Form); i++) {
			Harness.pause(100);
		}
		Harness.type(0, text);
		Harness.command("确定");
		Harness.pause(300);
	}

	/** On the login form, focus on its first field: account, password, then the login key. */
	static void login(String account, String password) {
		fill(account);
		press(Harness.DOWN);
		fill(password);
		press(Harness.SOFT_RIGHT);
	}
}
