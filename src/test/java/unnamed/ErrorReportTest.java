package unnamed;

import static unnamed.Harness.*;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** An unreadable reply shows the error tip with the log; its button uploads the log. */
public class ErrorReportTest {

	@Test
	public void unreadableReply() throws Exception {
		callTab();
		// A loopback server that answers every request with text the app cannot parse.
		HttpServer garbage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		garbage.createContext("/", ex -> {
			ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, 11);
			ex.getResponseBody().write("not a reply".getBytes("UTF-8"));
			ex.close();
		});
		garbage.start();
		String standIn = System.getProperty("http.proxyPort");
		try {
			// register: account tab 账户信息 -> login -> 新用户注册, with the reply coming from that server
			key(RIGHT);
			key(FIRE);
			see("新用户注册");
			open(3);
			see("注册手机号码");
			enter("13900000061");
			System.setProperty("http.proxyPort", String.valueOf(garbage.getAddress().getPort()));
			key(SOFT_LEFT);
			see("网络数据异常");
		} finally {
			System.setProperty("http.proxyPort", standIn);
			garbage.stop(0);
		}
		key(SOFT_LEFT); // 发送日志
		see("日志发送成功");
		assertTrue(server.logUploads().get(0).indexOf("parse fail") >= 0);
	}
}
