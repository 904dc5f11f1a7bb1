package unnamed;

import java.io.UnsupportedEncodingException;

final class ResponseListener2 implements ResponseListener {

	private RequestThread request;

	ResponseListener2(RequestThread requestThread) {
		this.request = requestThread;
	}

	public final void onResult(int flag, byte[] response) {
		boolean isSuccess = (flag & 1) == 1;
		if (!isSuccess) {
			IdGenerator.getForm(request.form).sendSms("请检查网络设置");
		} else {
			String responseStr = new String(response);
			System.out.println(responseStr);
			String responseStr2 = null;
			try {
				responseStr2 = CustomBase64.decodeUtf8(responseStr);
				System.out.println(responseStr2);
				RequestThread.handleResponse(request, responseStr2);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
	}

	public final void onStatus(int status) {
	}
}
