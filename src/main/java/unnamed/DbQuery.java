package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Blocking request to dosql.aspx over the saved connection: posts the request XML as the encoded
 * "request" parameter and returns the decoded reply XML, or "" on any failure.
 */
public final class DbQuery implements ResponseListener {

	private int flag;

	public final String queryDatabase(String requestXml) {
		// 读取保存的接入点, as the activation request does
		String proxy = new ApnFinder().findApn();
		if (proxy.equals("")) {
			proxy = "http://10.0.0.172:80";
		} else if (proxy.equals("dns_gprs")) {
			proxy = "";
		}

		String response = new RequestBuilder().setProxy(proxy)
				.setRetries(3).setPath("dosql.aspx")
				.setHost("voip.example")
				.addParam("request", CustomBase64.encodeUtf8(requestXml))
				.setListener(this).build().send();

		// On failure the sender returns the exception text, so only the flag tells success.
		if ((flag & 1) != 1) {
			return "";
		}
		try {
			return CustomBase64.decodeUtf8(response);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}

	public final void onResult(int status, byte[] content) {
		flag = status;
	}

	public final void onStatus(int status) {
	}
}
