package unnamed;

import static unnamed.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Call tab: the call-back call and the call log, on a newly registered account. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CallTest {

	static final String MOBILE = "13900000021";

	@BeforeClass
	public static void setUp() throws Exception {
		callTab();
		register(MOBILE);
		key(SOFT_LEFT); // 拨打电话
	}

	/** Number, 拨打 -> request "call" with caller and called; the server's reason; the number is logged. */
	@Test
	public void a_callBack() {
		enter("02088886666");
		key(SOFT_LEFT); // 拨打
		see("请等待系统回拨");
		List<String[]> calls = server.calls();
		assertEquals(1, calls.size());
		assertEquals(MOBILE, calls.get(0)[2]);
		assertEquals("02088886666", calls.get(0)[3]);
		key(SOFT_LEFT); // close the reply
		key(SOFT_RIGHT); // 清除 the field
		assertTrue(visibleText().indexOf("02088886666") >= 0); // now only in the call log
	}

	/** A number longer than the call log holds (20) is refused with T63 and sends nothing. */
	@Test
	public void b_tooLongNumber() {
		enter("123456789012345678901");
		key(SOFT_LEFT);
		see("请输入正确的被叫号码");
		key(SOFT_LEFT);
		key(SOFT_RIGHT); // 清除
		assertEquals(1, server.calls().size());
	}

	/** Selecting a log row puts its number in the field; 清除记录 empties the log. */
	@Test
	public void c_callLog() {
		open(1); // the call log
		see("拨打"); // the field is filled, so the left key dials
		key(SOFT_RIGHT); // 清除
		key(SOFT_LEFT); // menu: 通讯录, 存为联系人, 清除记录, 省钱短信
		open(2);
		pause(300);
		assertTrue(visibleText().indexOf("02088886666") < 0);
	}

	/** A reply inside an operator's page is cut from the marker to the last Base64 character before '<'. */
	@Test
	public void d_replyInsideAHintPage() throws Exception {
		java.lang.reflect.Method cut = NetworkClient.class.getDeclaredMethod("getHintNetworkContent", String.class);
		cut.setAccessible(true);
		assertEquals("Zf6EpJHKabc=", cut.invoke(NetworkClient.getInstance(), "<p>page Zf6EpJHKabc=\r\n</p>"));
	}

	/** Keypad digits add to the typed value, not to the hint or the masked text; a label row puts the text after its icon. */
	@Test
	public void e_inputField() {
		InputField field = new InputField("被叫号码", 0);
		field.setHint("请输入");
		field.setContent("");
		field.dispatchKey(0x1000000 | 0x800, 0); // 1
		assertEquals("1", field.getValue());
		InputField masked = new InputField("密码", 0x10000);
		masked.setContent("12");
		masked.dispatchKey(0x1000000 | 0x1000, 0); // 2
		assertEquals("122", masked.getValue());
		field.setImages(new String[] {"/hot.png"}, false);
		field.setLayoutFlags(3);
		field.setSize(200, 60);
		field.update();
		assertTrue(field.textRect.x >= field.imageRect.x + field.imageRect.width);
	}
}
