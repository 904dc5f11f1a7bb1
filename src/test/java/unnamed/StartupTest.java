package unnamed;

import static unnamed.Harness.*;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * C0: the splash comes first, then home shows the exit key and four tabs, each opened by its tab
 * button under the status bar.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartupTest {

	@Test
	public void splashThenHomeWithFourTabButtons() throws Exception {
		start("sqt.j2me.main.NdIpCallMIDlet");
		assertTrue(visibleText().indexOf("退出") < 0);
		see("退出");
		// Tab buttons: 4 equal columns, 39 px high, just under the 21 px status bar.
		int w = current().getWidth() / 4;
		String[] tabText = {"通话记录", "账户信息", "移动充值卡", "帐号登录"};
		for (int i = tabText.length - 1; i >= 0; i--) {
			display().pointerPressed(i * w + w / 2, 40);
			display().pointerReleased(i * w + w / 2, 40);
			see(tabText[i]);
			assertTrue(visibleText().indexOf("退出") >= 0);
		}
	}

	/** A later start (ready bit already stored) on a device that reports no platform name: ready, no crash. */
	@Test
	public void startAgainWithoutPlatformName() {
		System.clearProperty("microedition.platform");
		ConfigBootstrap bootstrap = new ConfigBootstrap();
		Logger.init(false, null);
		assertTrue(bootstrap.getReady());
	}
}
