package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Recharge tab: tips (C16), recharge by card (C14), online payment (C15). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RechargeTest {

	static final String MOBILE = "13900000031";

	@BeforeClass
	public static void setUp() throws Exception {
		E2Steps.start();
	}

	/** C16: the first entry shows /skills.txt until the server has sent tips, then the server's tip. */
	@Test
	public void a_tips() {
		E2Steps.press(Harness.RIGHT, 2);
		E2Steps.press(Harness.FIRE);
		E2Steps.see("使用回拨通话比直接拨打更省钱");
		E2Steps.press(Harness.SOFT_RIGHT);
		E2Steps.press(Harness.LEFT, 2);
		E2Steps.register(MOBILE); // its reply carries the server's tips
		E2Steps.press(Harness.RIGHT, 2);
		E2Steps.press(Harness.FIRE);
		E2Steps.see("【省钱技巧】");
		assertTrue(Harness.visibleText().indexOf("长途市话一个价") >= 0);
		E2Steps.press(Harness.SOFT_RIGHT);
	}

	/** C14: empty fields give T76 / T77; a known card gives T102 and is credited once. */
	@Test
	public void b_card() {
		String uid = Harness.server.account(MOBILE).get("uid");
		String before = Harness.server.account(uid).get("capital");
		E2Steps.open(1); // 移动充值卡
		E2Steps.see("卡号");
		E2Steps.press(Harness.SOFT_LEFT); // 充值
		E2Steps.see("请输入卡号。");
		E2Steps.press(Harness.SOFT_LEFT);
		E2Steps.enter("100000000000002");
		E2Steps.press(Harness.SOFT_LEFT);
		E2Steps.see("请输入密码。");
		E2Steps.press(Harness.SOFT_LEFT);
		E2Steps.press(Harness.DOWN);
		E2Steps.enter("222222");
		E2Steps.press(Harness.SOFT_LEFT);
		E2Steps.see("充值成功，请稍后查询余额。");
		assertTrue(Harness.server.cardUsed("100000000000002"));
		Map<String, String> after = Harness.server.account(uid);
		assertEquals(Integer.parseInt(before) + 10000, Integer.parseInt(after.get("capital")));
		E2Steps.press(Harness.SOFT_LEFT);
		E2Steps.press(Harness.SOFT_RIGHT); // back to the tab
	}

	/** C15: 网上支付 hands the pay URL with the user ID to the platform. */
	@Test
	public void c_onlinePayment() {
		String uid = Harness.server.account(MOBILE).get("uid");
		E2Steps.see("网上支付");
		E2Steps.press(Harness.DOWN, 4); // from 移动充值卡 to 网上支付
		E2Steps.press(Harness.FIRE);
		Harness.pause(500);
		assertTrue(Harness.platformRequests.toString(),
				Harness.platformRequests.contains("http://pay.voip-service.example/?userid=" + uid));
	}
}
