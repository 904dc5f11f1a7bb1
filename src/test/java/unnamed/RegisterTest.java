package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

/** C6: register from the login form's link; an empty number gets the scene's own message first. */
public class RegisterTest {

	@Test
	public void registerShowsTheNewAccount() throws Exception {
		AccountUi.start();
		AccountUi.accountTab();
		AccountUi.press(Harness.FIRE); // 账户信息 while logged out opens the login form
		Harness.waitForText("新用户注册", 5000);
		AccountUi.press(Harness.DOWN, 3); // password, 找回密码, 新用户注册
		AccountUi.press(Harness.FIRE);
		Harness.waitForText("注册手机号码", 5000);

		AccountUi.press(Harness.SOFT_LEFT); // 注册 with the field empty
		Harness.waitForText("请输入正确的手机号码。", 3000);
		assertFalse(Harness.server.requestTypes().contains("regmanu"));
		AccountUi.press(Harness.SOFT_LEFT); // 确定

		AccountUi.fill("13900000009");
		AccountUi.press(Harness.SOFT_LEFT); // 注册
		Harness.waitForText("注册成功", 5000);
		Map<String, String> a = Harness.server.account("13900000009");
		String shown = Harness.visibleText();
		assertTrue(shown, shown.indexOf("用户ID:" + a.get("uid")) >= 0);
		assertTrue(shown, shown.indexOf("用户密码:" + a.get("pwd")) >= 0);
		assertTrue(shown, shown.indexOf("绑定号码:13900000009") >= 0);

		AccountUi.press(Harness.SOFT_RIGHT); // 我的帐号, then 账户信息 with the new account
		Harness.waitForText("账户信息", 5000);
		AccountUi.press(Harness.FIRE);
		Harness.waitForText("基础账户: 5.00元", 5000);
	}
}
