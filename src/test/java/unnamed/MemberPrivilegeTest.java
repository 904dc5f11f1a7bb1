package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import standin.StandInServer;

/** C11: 会员特权 -> 亲情号码 -> an empty slot -> add a number (vipnum); the slot shows it; 时段优惠 shows the offer. */
public class MemberPrivilegeTest {

	@Test
	public void addFamilyNumber() throws Exception {
		AccountUi.start();
		AccountUi.accountTab();
		AccountUi.press(Harness.DOWN, 2); // 会员特权
		AccountUi.press(Harness.FIRE);
		Harness.waitForText("密码或验证码", 5000);
		AccountUi.login(StandInServer.SEED_UID, StandInServer.SEED_PWD);
		Harness.waitForText("会员特权", 5000);
		AccountUi.press(Harness.FIRE);
		Harness.waitForText("亲情号码", 5000);

		AccountUi.press(Harness.FIRE); // 亲情号码
		Harness.waitForText("号码1(点击设置)", 5000);
		AccountUi.press(Harness.FIRE);
		Harness.waitForText("<请输入亲情号>", 5000);
		AccountUi.fill("13700000001");
		AccountUi.press(Harness.SOFT_LEFT); // 添加亲情号
		Harness.waitForText("添加成功。", 5000);
		assertEquals("13700000001", Harness.server.account(StandInServer.SEED_UID).get("family"));
		AccountUi.press(Harness.SOFT_LEFT); // close the message
		AccountUi.press(Harness.SOFT_RIGHT); // 返回
		Harness.waitForText("号码1(13700000001)", 5000);

		AccountUi.press(Harness.SOFT_RIGHT); // 返回 to the privileges
		AccountUi.press(Harness.DOWN); // 时段优惠
		AccountUi.press(Harness.FIRE);
		Harness.waitForText("每天0点至8点通话每分钟0.05元。", 5000);
	}
}
