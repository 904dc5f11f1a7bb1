package unnamed;

import static unnamed.Harness.*;
import static org.junit.Assert.assertEquals;
import static standin.StandInServer.SEED_MOBILE;
import static standin.StandInServer.SEED_PWD;
import static standin.StandInServer.SEED_UID;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The account tab on the stand-in's seeded account, in one run: log in, account info, message centre, gifts,
 * member privileges, phone promotion, change password, find password.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountTest {

	@BeforeClass
	public static void setUp() throws Exception {
		callTab();
		key(RIGHT);
		see("账户信息");
	}

	/** 账户信息 while logged out opens the login form; logging in sends nothing, the next request uses it. */
	@Test
	public void a_login() {
		key(FIRE);
		see("密码或验证码");
		login(SEED_UID, SEED_PWD);
		see("账户信息");
		assertEquals(0, server.requestTypes().size());
		key(FIRE); // 账户信息 again: balance with the stored account
		see("基础账户: 20.00元");
		assertEquals("balance", server.requestTypes().get(0));
	}

	/** The account screen; 基础账户 and 会员等级 open their own screens. */
	@Test
	public void b_accountInfo() {
		see("赠送账户: 1.00元");
		see("会员等级: vip3");
		see("立即领取赠送");
		key(FIRE); // 基础账户 (focused): expiry and hint lines
		see("2030-12-31");
		see("已领取的礼包");
		key(SOFT_RIGHT); // 返回
		open(2); // 会员等级
		see("有效期: 2030-12-31");
		key(SOFT_RIGHT);
		key(SOFT_RIGHT);
		see("消息中心");
	}

	/** The tips that came with the balance reply are listed in 消息中心. */
	@Test
	public void c_messageCentre() {
		open(3);
		see("新用户福利");
		see("注册即送5元体验话费。");
		see("系统公告");
		key(SOFT_RIGHT);
	}

	/** 领取赠送 lists the claimable packages and claims the chosen one. */
	@Test
	public void d_gift() {
		key(UP, 2); // 领取赠送
		key(FIRE);
		see("话费礼包5.00元(2030-12-31)");
		key(FIRE);
		see("领取成功，5.00元已存入赠送账户。");
		key(SOFT_LEFT);
		key(SOFT_RIGHT);
	}

	/** The same success reply on a gift list that also holds an entry whose "v" is neither "true" nor "false". */
	@Test
	public void d_giftOtherEntry() {
		AccountRecord record = new AccountRecord();
		record.deserialize(TipConfig.getInstance().getOrLoad(7));
		record.setNote(record.getNote().replaceFirst("]$", ",{\"t\":\"X\",\"s\":\"x\",\"e\":\"x\",\"v\":\"\"}]"));
		TipConfig.getInstance().setValue(7, record.serialize());
		new GiftReceiveScene(ScreenManager.getInstance(null, null)).handleState(0, NetClient.getInstance());
		see("领取成功，5.00元已存入赠送账户。");
		key(SOFT_LEFT);
	}

	/** 会员特权 -> 亲情号码 -> an empty slot -> add a number (vipnum); the slot shows it; 时段优惠 its offer. */
	@Test
	public void e_familyNumber() {
		open(1); // 会员特权
		see("亲情号码");
		key(FIRE);
		see("号码1(点击设置)");
		key(FIRE);
		see("<请输入亲情号>");
		enter("13700000001");
		key(SOFT_LEFT); // 添加亲情号
		see("添加成功。");
		key(SOFT_LEFT);
		key(SOFT_RIGHT);
		see("号码1(13700000001)");
		key(SOFT_RIGHT); // the privileges
		open(1); // 时段优惠
		see("每天0点至8点通话每分钟0.05元。");
		key(SOFT_RIGHT);
		key(SOFT_RIGHT);
	}

	/** 存话费送手机 sends storemobile with the typed number and shows the server's reason. */
	@Test
	public void f_phonePromotion() {
		open(2);
		see("我感兴趣");
		key(SOFT_LEFT); // 我感兴趣 first moves to the number field
		enter("13600000001");
		key(SOFT_LEFT);
		see("登记成功，我们将尽快与您联系。");
		assertEquals("13600000001", server.storeMobileRequests().get(0));
		key(SOFT_LEFT);
		key(SOFT_RIGHT);
	}

	/** 修改密码 from the tab menu; a wrong old password gets the server's refusal. */
	@Test
	public void g_changePassword() {
		key(SOFT_LEFT); // 切换账户, 修改密码, 找回密码
		open(1);
		see("原密码");
		key(UP); // old password (prefilled with the stored one)
		enter("111111");
		key(DOWN);
		enter("654321");
		key(DOWN);
		enter("654321");
		key(SOFT_LEFT); // 确定
		see("原密码错误。");
		key(SOFT_LEFT);
		key(UP, 2);
		enter(SEED_PWD);
		key(SOFT_LEFT);
		see("密码修改成功。");
		assertEquals("654321", server.account(SEED_UID).get("pwd"));
		key(SOFT_LEFT);
		key(SOFT_RIGHT);
	}

	/** 找回密码 from the other tab sends findpwd and shows the server's reason. */
	@Test
	public void h_findPassword() {
		key(RIGHT, 2); // the other tab
		open(2); // 修改密码, 帐号登录, 找回密码
		see("<请输入注册手机号码>");
		enter(SEED_MOBILE);
		key(SOFT_LEFT);
		see("密码已通过短信发送到" + SEED_MOBILE);
	}
}
