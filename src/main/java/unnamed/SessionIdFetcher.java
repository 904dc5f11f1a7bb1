package unnamed;

import java.io.IOException;

public final class SessionIdFetcher {

	/**
	 * 构建短信注册请求并进行编码
	 * 
	 * @return 编码后的请求内容
	 */
	public static String fetchSessionId() {

		String terId = "";

		// 组建短信注册请求
		SmsRequestBody body = new SmsRequestBody();

		TerminalRegistration request = new TerminalRegistration();
		request.register(body, false);

		// 生成请求内容，非空时进行编码
		try {
			terId = request.buildRegistrationXml();
			if (!terId.equals("")) {
				CustomBase64 base64 = new CustomBase64();
				terId = base64.encodeUtf8(terId);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return terId;

	}

}
