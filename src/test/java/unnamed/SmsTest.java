package unnamed;

import static unnamed.Harness.*;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Save-money SMS, where an invalid mobile gives T42, and recommend a friend. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SmsTest {

	static final String MOBILE = "13900000051";

	@BeforeClass
	public static void setUp() throws Exception {
		callTab();
		register(MOBILE);
		key(SOFT_LEFT); // 拨打电话
	}

	/** Call tab menu 省钱短信 -> number and text -> 发送: the SMS arrives, 发送成功 is shown. */
	@Test
	public void a_saveMoneySms() {
		key(SOFT_LEFT);
		key(UP); // 省钱短信, the last entry
		key(FIRE);
		see("短信内容");
		enter("12345");
		key(SOFT_LEFT); // 发送
		see("请输入正确的手机号码。");
		key(SOFT_LEFT);
		enter("13912345678");
		key(DOWN);
		enter("明天三点见");
		key(SOFT_LEFT);
		see("发送成功。");
		assertEquals("[明天三点见]", server.smsTo("13912345678").toString());
		key(SOFT_LEFT);
		key(SOFT_RIGHT); // back to the call tab
	}

	/** Other tab 推荐好友: the invitation SMS goes out, then "recommend"; the server's reason. */
	@Test
	public void b_recommend() {
		key(LEFT);
		open(4); // 推荐好友
		see("推荐好友");
		enter("13955556666");
		key(SOFT_LEFT);
		see("推荐成功");
		assertEquals(1, server.smsTo("13955556666").size());
		assertEquals("13955556666", server.recommendations().get(0)[1]);
	}
}
