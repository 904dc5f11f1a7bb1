package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * C0: the splash comes first, then home shows the exit key and four tabs, each opened by its tab
 * button under the status bar.
 */
public class StartupTest {

	@Test
	public void splashThenHomeWithFourTabButtons() throws Exception {
		Harness.start("sqt.j2me.main.NdIpCallMIDlet");
		assertTrue(Harness.visibleText().indexOf("退出") < 0);
		Harness.waitForText("退出", 20000);
		// Tab buttons: 4 equal columns, 39 px high, just under the 21 px status bar.
		int w = Harness.current().getWidth() / 4;
		String[] tabText = {"通话记录", "账户信息", "移动充值卡", "帐号登录"};
		for (int i = tabText.length - 1; i >= 0; i--) {
			Harness.display().pointerPressed(i * w + w / 2, 40);
			Harness.display().pointerReleased(i * w + w / 2, 40);
			Harness.waitForText(tabText[i], 3000);
			assertTrue(Harness.visibleText().indexOf("退出") >= 0);
		}
	}
}
