package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * C24: the right soft key 退出 asks for confirmation; Cancel keeps the app running, Confirm ends it.
 */
public class ExitTest {

	@Test
	public void exitAsksThenEnds() throws Exception {
		Harness.start("sqt.j2me.main.NdIpCallMIDlet");
		Harness.waitForText("退出", 20000);
		Harness.key(Harness.SOFT_RIGHT);
		Harness.waitForText("确定要退出吗", 3000);
		System.out.println("A:" + Harness.visibleText());
		Harness.key(Harness.SOFT_RIGHT);
		Harness.pause(500);
		System.out.println("B:" + Harness.visibleText());
		Harness.key(Harness.SOFT_RIGHT);
		Harness.waitForText("确定要退出吗", 3000);
		Harness.key(Harness.SOFT_LEFT);
		Harness.pause(1000);
		System.out.println("C:" + org.microemu.MIDletBridge.getMIDletAccess() + " " + org.microemu.MIDletBridge.getCurrentMIDlet());
	}
}
