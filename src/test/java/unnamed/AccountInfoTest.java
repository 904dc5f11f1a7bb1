package unnamed;

import org.junit.Test;

import standin.StandInServer;

/** C9: 账户信息 asks for the balance and shows the account screen and its sub-screens. */
public class AccountInfoTest {

	@Test
	public void accountInfo() throws Exception {
		AccountUi.start();
		AccountUi.accountTab();
		AccountUi.press(Harness.FIRE);
		Harness.waitForText("密码或验证码", 5000);
		AccountUi.login(StandInServer.SEED_UID, StandInServer.SEED_PWD);
		Harness.waitForText("账户信息", 5000);
		AccountUi.press(Harness.FIRE);
		Harness.waitForText("基础账户: 20.00元", 5000);
		Harness.waitForText("赠送账户: 1.00元", 1000);
		Harness.waitForText("会员等级: vip3", 1000);
		Harness.waitForText("立即领取赠送", 1000);

		AccountUi.press(Harness.FIRE); // 基础账户 (focused): expiry and hint lines
		Harness.waitForText("2030-12-31", 5000);
		Harness.waitForText("已领取的礼包", 1000);
		AccountUi.press(Harness.SOFT_RIGHT); // 返回

		AccountUi.press(Harness.DOWN, 2); // 会员等级
		AccountUi.press(Harness.FIRE);
		Harness.waitForText("有效期: 2030-12-31", 5000);
	}
}
