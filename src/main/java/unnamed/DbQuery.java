package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Blocking request to dosql.aspx, sent as the activation request is: posts the request XML as the
 * encoded "request" parameter and returns the decoded reply XML, or "" on any failure.
 */
public final class DbQuery implements ResponseListener {

	private int flag;

	public final String queryDatabase(String requestXml) {
		String response = RequestThread.buildRequest(CustomBase64.encodeUtf8(requestXml), this).send();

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
