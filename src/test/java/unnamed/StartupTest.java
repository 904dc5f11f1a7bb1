package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * C0: after the splash, home shows the status bar, the exit key and four tabs, each opened by its
 * tab button.
 */
public class StartupTest {

	@Test
	public void splashThenHomeWithFourTabButtons() throws Exception {
		Harness.start("sqt.j2me.main.NdIpCallMIDlet");
		Harness.waitForText("退出", 20000);
		// Tab buttons: 4 equal columns of the 176 px screen, just under the 21 px status bar.
		String[] tabText = {"通话记录", "账户信息", "移动充值卡", "帐号登录"};
		for (int i = tabText.length - 1; i >= 0; i--) {
			Harness.display().pointerPressed(i * 44 + 22, 40);
			Harness.display().pointerReleased(i * 44 + 22, 40);
			Harness.waitForText(tabText[i], 3000);
			assertTrue(Harness.visibleText().indexOf("退出") >= 0);
		}
	}
}
