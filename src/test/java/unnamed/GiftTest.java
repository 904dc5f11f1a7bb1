package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import standin.StandInServer;

/** C10: 领取赠送 lists the claimable packages (after a balance request) and claims the chosen one. */
public class GiftTest {

	@Test
	public void claimGift() throws Exception {
		AccountUi.start();
		AccountUi.accountTab();
		AccountUi.press(Harness.DOWN); // 领取赠送
		AccountUi.press(Harness.FIRE); // logged out: the login form
		Harness.waitForText("密码或验证码", 5000);
		AccountUi.login(StandInServer.SEED_UID, StandInServer.SEED_PWD);
		Harness.waitForText("领取赠送", 5000);
		AccountUi.press(Harness.FIRE);
		Harness.waitForText("话费礼包5.00元(2030-12-31)", 5000);
		AccountUi.press(Harness.FIRE);
		Harness.waitForText("领取成功，5.00元已存入赠送账户。", 5000);
		assertEquals("600", Harness.server.account(StandInServer.SEED_UID).get("gift"));
	}
}
