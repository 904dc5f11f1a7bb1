package unnamed;

import static unnamed.Harness.*;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Recharge tab: tips, recharge by card, online payment. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RechargeTest {

	static final String MOBILE = "13900000031";

	@BeforeClass
	public static void setUp() throws Exception {
		callTab();
	}

	/** The first entry shows /skills.txt until the server has sent tips, then the server's tip. */
	@Test
	public void a_tips() {
		key(RIGHT, 2);
		key(FIRE);
		see("使用回拨通话比直接拨打更省钱");
		key(SOFT_RIGHT);
		key(LEFT, 2);
		register(MOBILE); // its reply carries the server's tips
		key(SOFT_LEFT); // 拨打电话
		key(RIGHT, 2);
		key(FIRE);
		see("【省钱技巧】");
		see("长途市话一个价");
		key(SOFT_RIGHT);
	}

	/** Empty fields give T76 / T77; a known card gives T102. */
	@Test
	public void b_card() {
		open(1); // 移动充值卡
		see("卡号");
		key(SOFT_LEFT); // 充值
		see("请输入卡号。");
		key(SOFT_LEFT);
		enter("100000000000002");
		key(SOFT_LEFT);
		see("请输入密码。");
		key(SOFT_LEFT);
		key(DOWN);
		enter("222222");
		key(SOFT_LEFT);
		see("充值成功，请稍后查询余额。");
		key(SOFT_LEFT);
		key(SOFT_RIGHT); // back to the tab
	}

	/** 网上支付 hands the pay URL with the user ID to the platform. */
	@Test
	public void c_onlinePayment() {
		String uid = server.account(MOBILE).get("uid");
		see("网上支付");
		open(4); // from 移动充值卡 to 网上支付
		assertTrue(platformRequests.toString(), until(() -> platformRequests.contains("http://pay.voip-service.example/?userid=" + uid)));
	}
}
