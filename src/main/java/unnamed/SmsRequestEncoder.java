/*
 * Builds a terminal registration from a new SmsRequestBody, renders it as XML and returns it
 * encoded with CustomBase64.
 */
package unnamed;

import java.io.IOException;

public final class SmsRequestEncoder {

	/**
	 * 构建短信注册请求并进行编码
	 * 
	 * @return 编码后的请求内容
	 */
	public static String buildEncodedRequest() {

		String content = "";

		// 组建短信注册请求
		SmsRequestBody body = new SmsRequestBody();

		TerminalRegistration request = new TerminalRegistration();
		request.register(body, false);

		// 生成请求内容，非空时进行编码
		try {
			content = request.buildRegistrationXml();
			// Empty XML is returned unencoded, and an IOException while building leaves content as
			// the initial empty string.
			if (!content.equals("")) {
				content = CustomBase64.encodeUtf8(content);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;

	}

}
