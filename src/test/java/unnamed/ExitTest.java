package unnamed;

import static unnamed.Harness.*;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The right soft key 退出 asks for confirmation; Cancel keeps the app running, Confirm ends it.
 */
public class ExitTest {

	@Test
	public void exitAsksCancelKeepsConfirmEnds() throws Exception {
		start("sqt.j2me.main.NdIpCallMIDlet");
		see("退出");
		Object app = MIDletBridge.getCurrentMIDlet();

		key(SOFT_RIGHT);
		see("确定要退出吗");
		key(SOFT_RIGHT); // 取消
		pause(500);
		assertTrue(visibleText().indexOf("确定要退出吗") < 0);
		assertSame(app, MIDletBridge.getCurrentMIDlet());

		key(SOFT_RIGHT);
		see("确定要退出吗");
		key(SOFT_LEFT); // 确定
		assertTrue(until(() -> MIDletBridge.getCurrentMIDlet() != app));
	}
}
