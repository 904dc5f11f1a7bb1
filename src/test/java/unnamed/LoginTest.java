package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import standin.StandInServer;

/** C5: logging in from the account tab stores the account, and the next request authenticates with it. */
public class LoginTest {

	@Test
	public void loginThenBalance() throws Exception {
		AccountUi.start();
		AccountUi.accountTab();
		AccountUi.press(Harness.FIRE); // 账户信息 while logged out opens the login form
		Harness.waitForText("密码或验证码", 5000);
		AccountUi.login(StandInServer.SEED_UID, StandInServer.SEED_PWD);
		Harness.waitForText("账户信息", 5000);
		assertEquals(0, Harness.server.requestTypes().size()); // logging in sends nothing

		AccountUi.press(Harness.FIRE); // 账户信息 again: the balance request carries the stored account
		Harness.waitForText("基础账户: 20.00元", 5000);
		assertEquals("balance", Harness.server.requestTypes().get(0));
	}
}
