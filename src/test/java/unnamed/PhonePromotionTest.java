package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** C13: 存话费送手机 from the account tab sends storemobile with the typed number and shows the server's reason. */
public class PhonePromotionTest {

	@Test
	public void phonePromotion() throws Exception {
		AccountUi.start();
		AccountUi.accountTab();
		AccountUi.press(Harness.DOWN, 4); // 存话费送手机
		AccountUi.press(Harness.FIRE);
		Harness.waitForText("我感兴趣", 5000);
		AccountUi.press(Harness.SOFT_LEFT); // 我感兴趣 first moves to the number field
		AccountUi.fill("13600000001");
		AccountUi.press(Harness.SOFT_LEFT);
		Harness.waitForText("登记成功，我们将尽快与您联系。", 5000);
		assertEquals("13600000001", Harness.server.storeMobileRequests().get(0));
		AccountUi.press(Harness.SOFT_LEFT); // close the message
		Harness.waitForText("退出", 3000);
	}
}
