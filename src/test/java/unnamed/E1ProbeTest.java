package unnamed;

import org.junit.Test;

public class E1ProbeTest {
	static void dump(String tag) {
		System.out.println("=== " + tag + " current=" + Harness.current());
		System.out.println(Harness.visibleText());
	}
	@Test
	public void probe() throws Exception {
		AccountUi.start();
		AccountUi.accountTab();
		AccountUi.press(Harness.FIRE);
		Harness.waitForText("密码或验证码", 5000);
		AccountUi.press(Harness.DOWN, 3);
		AccountUi.press(Harness.FIRE);
		dump("3 down fire");
		AccountUi.press(Harness.SOFT_LEFT);
		dump("left soft");
		AccountUi.press(Harness.SOFT_LEFT);
		dump("left soft2");
		AccountUi.fill("13900000009");
		dump("filled");
		AccountUi.press(Harness.SOFT_LEFT);
		Harness.pause(2000);
		dump("registered");
	}
}
