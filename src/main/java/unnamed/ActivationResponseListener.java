/*
 * Handles the reply to the activation request. When bit 1 of the flag is set, the body is decoded
 * by CustomBase64.decodeUtf8 and passed to RequestThread.handleResponse. Otherwise the form of the
 * request thread's generator sends a message asking the user to check network settings.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

final class ActivationResponseListener implements ResponseListener {

	private RequestThread requestThread;

	ActivationResponseListener(RequestThread requestThread) {
		this.requestThread = requestThread;
	}

	public final void onResult(int flag, byte[] response) {
		boolean isSuccess = (flag & 1) == 1;
		if (!isSuccess) {
			IdGenerator.getForm(requestThread.generator).sendSms("请检查网络设置");
		} else {
			String responseStr = new String(response);
			System.out.println(responseStr);
			String responseXml = null;
			try {
				responseXml = CustomBase64.decodeUtf8(responseStr);
				System.out.println(responseXml);
				RequestThread.handleResponse(requestThread, responseXml);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
	}

	public final void onStatus(int status) {
	}
}
