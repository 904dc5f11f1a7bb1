package unnamed;

import org.junit.Test;

import standin.StandInServer;

/** C12: the tips that came with a server reply are listed in 消息中心. */
public class MessageCenterTest {

	@Test
	public void messageCentre() throws Exception {
		AccountUi.start();
		AccountUi.accountTab();
		AccountUi.press(Harness.FIRE);
		Harness.waitForText("密码或验证码", 5000);
		AccountUi.login(StandInServer.SEED_UID, StandInServer.SEED_PWD);
		Harness.waitForText("账户信息", 5000);
		AccountUi.press(Harness.FIRE); // any reply carries the tips
		Harness.waitForText("基础账户", 5000);
		AccountUi.press(Harness.SOFT_RIGHT); // 返回

		AccountUi.press(Harness.DOWN, 3); // 消息中心
		AccountUi.press(Harness.FIRE);
		Harness.waitForText("新用户福利", 5000);
		Harness.waitForText("注册即送5元体验话费。", 1000);
		Harness.waitForText("系统公告", 1000);
	}
}
