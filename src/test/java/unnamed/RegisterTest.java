package unnamed;

import static unnamed.Harness.*;

import java.util.Map;

import org.junit.Test;

/** Register from the login form's link; the success screen shows the new account, 我的帐号 then uses it. */
public class RegisterTest {

	@Test
	public void registerShowsTheNewAccount() throws Exception {
		callTab();
		register("13900000009");
		Map<String, String> a = server.account("13900000009");
		see("注册成功");
		see("用户ID:" + a.get("uid"));
		see("用户密码:" + a.get("pwd"));
		key(SOFT_RIGHT); // 我的帐号, then 账户信息 with the new account
		see("账户信息");
		key(FIRE);
		see("基础账户: 5.00元");
	}
}
