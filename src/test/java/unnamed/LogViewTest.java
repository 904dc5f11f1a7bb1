package unnamed;

import static unnamed.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The log view. Logging is switched on by typing 000000 as the login name; it takes effect at the next
 * start, so the first run happens in a child JVM (main below) and this JVM starts the app again on the same
 * file record stores.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LogViewTest {

	/** First run: account tab 账户信息 -> login screen, 000000 as the login name, 登录. */
	public static void main(String[] args) throws Exception {
		start("sqt.j2me.main.NdIpCallMIDlet", "file");
		see("通话记录");
		key(RIGHT);
		key(FIRE);
		see("新用户注册");
		enter("000000");
		key(SOFT_RIGHT); // 登录
		pause(500);
		System.exit((SystemConfig.getInstance().getByte(1) & 4) == 4 ? 0 : 1);
	}

	@BeforeClass
	public static void setUp() throws Exception {
		File home = File.createTempFile("e2-logview", "");
		home.delete();
		home.mkdirs();
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Djava.awt.headless=true", "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"),
				LogViewTest.class.getName()).inheritIO().start();
		assertEquals("logging switched on in the first run", 0, p.waitFor());
		System.setProperty("user.home", home.getPath());
		start("sqt.j2me.main.NdIpCallMIDlet", "file");
		see("通话记录");
	}

	/** Call tab menu 日志 shows the log; 发送日志 uploads it. */
	@Test
	public void a_viewAndUpload() {
		key(SOFT_LEFT);
		key(UP); // 日志, the last entry
		key(FIRE);
		see("title:app start");
		key(SOFT_LEFT);
		key(FIRE); // 发送日志
		see("日志发送成功");
		assertEquals(1, server.logUploads().size());
		key(SOFT_LEFT);
	}

	/** 清除日志 then 内存回收: reopened, the log holds only the clear and GC entries. */
	@Test
	public void b_clearAndGc() {
		key(SOFT_LEFT);
		open(1); // 清除日志
		key(SOFT_LEFT);
		open(2); // 内存回收
		String log = Logger.INSTANCE.toString();
		assertTrue(log, log.startsWith("\ntime:") && log.indexOf("title:clear log") > 0 && log.indexOf("title:GC ") > 0);
		assertEquals(2, log.split("title:").length - 1);
	}

	/** 通讯录 -> 导出联系人 writes the contacts to a file; after a delete, 导入联系人 brings them back. */
	@Test
	public void c_contactsExportImport() {
		key(SOFT_RIGHT); // back to the call tab
		key(SOFT_LEFT);
		key(FIRE); // 通讯录
		see("暂无联系人");
		key(SOFT_LEFT);
		key(FIRE); // 新建联系人
		enter("王五");
		key(DOWN);
		enter("13977778888");
		key(SOFT_LEFT);
		see("王五");
		key(SOFT_RIGHT);
		contactsMenu(0); // 导出联系人
		see("操作成功");
		key(SOFT_LEFT);
		key(SOFT_RIGHT);
		key(SOFT_LEFT);
		key(FIRE); // 通讯录
		see("王五");
		key(SOFT_LEFT);
		open(3); // 删除
		see("暂无联系人");
		key(SOFT_RIGHT);
		contactsMenu(1); // 导入联系人
		see("操作成功");
		assertEquals("13977778888", ContactStore.getInstance().getValue(1, "王五"));
		key(SOFT_LEFT);
	}

	/** From the call tab: 日志, then the log view's 通讯录 submenu entry. */
	private static void contactsMenu(int entry) {
		key(SOFT_LEFT);
		key(UP); // 日志
		key(FIRE);
		see("title:");
		key(SOFT_LEFT);
		key(DOWN, 3); // 通讯录
		key(RIGHT); // its submenu
		open(entry);
	}

	/** 全屏切换 flips the stored full-screen bit. */
	@Test
	public void d_fullScreen() {
		int before = SystemConfig.getInstance().getByte(1) & 0x10;
		key(SOFT_LEFT);
		key(UP); // 全屏切换, the last entry
		key(FIRE);
		assertEquals(before ^ 0x10, SystemConfig.getInstance().getByte(1) & 0x10);
	}
}
