package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import standin.StandInServer;

/** C8: 修改密码 from the account tab menu; a wrong old password gets the server's refusal. */
public class ChangePasswordTest {

	@Test
	public void changePassword() throws Exception {
		AccountUi.start();
		AccountUi.accountTab();
		AccountUi.press(Harness.FIRE);
		Harness.waitForText("密码或验证码", 5000);
		AccountUi.login(StandInServer.SEED_UID, StandInServer.SEED_PWD);
		Harness.waitForText("账户信息", 5000);

		AccountUi.press(Harness.SOFT_LEFT); // menu: 切换账户, 修改密码, 找回密码
		AccountUi.press(Harness.DOWN);
		AccountUi.press(Harness.FIRE);
		Harness.waitForText("原密码", 5000);
		AccountUi.press(Harness.UP); // old password (prefilled with the stored one)
		AccountUi.fill("111111");
		AccountUi.press(Harness.DOWN);
		AccountUi.fill("654321");
		AccountUi.press(Harness.DOWN);
		AccountUi.fill("654321");
		AccountUi.press(Harness.SOFT_LEFT); // 确定
		Harness.waitForText("原密码错误。", 5000);
		AccountUi.press(Harness.SOFT_LEFT); // close the message

		AccountUi.press(Harness.UP, 2);
		AccountUi.fill(StandInServer.SEED_PWD);
		AccountUi.press(Harness.SOFT_LEFT);
		Harness.waitForText("密码修改成功。", 5000);
		assertEquals("654321", Harness.server.account(StandInServer.SEED_UID).get("pwd"));
	}
}
