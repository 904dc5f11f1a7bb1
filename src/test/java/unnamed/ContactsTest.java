package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Contacts (C3) and a call-log number saved as a contact (C2); both are local, so no account is needed. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ContactsTest {

	@BeforeClass
	public static void setUp() throws Exception {
		E2Steps.start();
	}

	/** C3: 通讯录 -> 新建联系人, 查询, select a row -> its number is in the call field. */
	@Test
	public void a_contacts() {
		E2Steps.press(Harness.SOFT_LEFT);
		E2Steps.press(Harness.FIRE); // 通讯录
		E2Steps.see("暂无联系人");
		E2Steps.press(Harness.SOFT_LEFT);
		E2Steps.press(Harness.FIRE); // 新建联系人 (the only enabled entry but 查询)
		E2Steps.enter("张三");
		E2Steps.press(Harness.DOWN);
		E2Steps.enter("13911112222");
		E2Steps.press(Harness.SOFT_LEFT); // 确定
		E2Steps.see("张三");
		E2Steps.press(Harness.SOFT_LEFT);
		E2Steps.press(Harness.UP); // 查询
		E2Steps.press(Harness.FIRE);
		E2Steps.see("容量:20,已用:1");
		E2Steps.press(Harness.SOFT_LEFT);
		E2Steps.press(Harness.FIRE); // the row
		E2Steps.see("13911112222");
		assertTrue(Harness.visibleText().indexOf("通话记录") >= 0);
		E2Steps.press(Harness.SOFT_RIGHT); // 清除
	}

	/** C2: a logged number saved with 存为联系人 shows as the contact's name in the call log. */
	@Test
	public void b_saveLogNumber() {
		E2Steps.enter("075512345678");
		E2Steps.press(Harness.SOFT_LEFT); // 拨打: logged, then the not-logged-in tip
		E2Steps.see("您还没有登录");
		E2Steps.press(Harness.SOFT_RIGHT);
		E2Steps.see("拨打");
		E2Steps.press(Harness.SOFT_RIGHT); // 清除 the field; the number stays in the log
		E2Steps.press(Harness.DOWN); // the log row
		E2Steps.press(Harness.SOFT_LEFT);
		E2Steps.press(Harness.DOWN); // 存为联系人
		E2Steps.press(Harness.FIRE);
		E2Steps.see("075512345678"); // the form, number filled in
		E2Steps.enter("李四");
		E2Steps.press(Harness.SOFT_LEFT); // 确定
		E2Steps.see("李四");
		assertTrue(Harness.visibleText().indexOf("通话记录") >= 0);
	}
}
