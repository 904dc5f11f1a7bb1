package unnamed;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import standin.StandInServer;

/** C7: 找回密码 from the other tab sends findpwd and shows the server's reason. */
public class FindPasswordTest {

	@Test
	public void findPassword() throws Exception {
		AccountUi.start();
		AccountUi.press(Harness.LEFT); // tab 3 (其他)
		Harness.waitForText("找回密码", 5000);
		AccountUi.press(Harness.DOWN, 2); // 修改密码, 帐号登录, 找回密码
		AccountUi.press(Harness.FIRE);
		Harness.waitForText("<请输入注册手机号码>", 5000);
		AccountUi.fill(StandInServer.SEED_MOBILE);
		AccountUi.press(Harness.SOFT_LEFT); // 确定
		Harness.waitForText("密码已通过短信发送到" + StandInServer.SEED_MOBILE, 5000);
		assertNotNull(Harness.server.passwordSentTo(StandInServer.SEED_MOBILE));
	}
}
