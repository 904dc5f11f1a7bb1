package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * C24: the right soft key 退出 asks for confirmation; Cancel keeps the app running, Confirm ends it.
 */
public class ExitTest {

	@Test
	public void exitAsksCancelKeepsConfirmEnds() throws Exception {
		Harness.start("sqt.j2me.main.NdIpCallMIDlet");
		Harness.waitForText("退出", 20000);
		Object app = MIDletBridge.getCurrentMIDlet();

		Harness.key(Harness.SOFT_RIGHT);
		Harness.waitForText("确定要退出吗", 3000);
		Harness.key(Harness.SOFT_RIGHT); // 取消
		Harness.pause(500);
		assertTrue(Harness.visibleText().indexOf("确定要退出吗") < 0);
		assertSame(app, MIDletBridge.getCurrentMIDlet());

		Harness.key(Harness.SOFT_RIGHT);
		Harness.waitForText("确定要退出吗", 3000);
		Harness.key(Harness.SOFT_LEFT); // 确定
		for (int i = 0; i < 20 && MIDletBridge.getCurrentMIDlet() == app; i++) {
			Harness.pause(100);
		}
		assertTrue(MIDletBridge.getCurrentMIDlet() != app);
	}
}
