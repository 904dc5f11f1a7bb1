/*
 * Handles the balance query result. Like NetClient.onResult, it reports security and connection
 * failures first. On success it only shows title 152 and remembers the answering server, without
 * reading the data.
 */
package unnamed;

final class ResponseHandler implements ResponseListener {
	private NetClient netClient;

	ResponseHandler(NetClient client) {
		netClient = client;
	}

	public final void onResult(int flag, byte[] data) {
		if (NetClient.getHttpClient(netClient).isCancelled()) {
			return;
		}

		if ((flag & 4) == 4) {
			NetClient.getDisplay(netClient).showConfirmMenu(TextResources.getTitle(53));
			return;
		}
		if ((flag & 2) == 2) {
			NetClient.getDisplay(netClient).showConfirmMenu(TextResources.getTitle(51));

			return;
		}
		if ((flag & 1) == 1) {
			ScreenManager.getInstance(null, null).showConfirmMenu(TextResources.getTitle(152));

			NetClient.saveServerChoiceOf(netClient);
		}
	}

	public final void onStatus(int stat) {
	}
}
