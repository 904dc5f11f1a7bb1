package unnamed;

/**
 * Default listener that ignores both callbacks, so a sender works without one.
 */
final class NullResponseListener implements ResponseListener {

	public final void onResult(int status, byte[] content) {
	}

	public final void onStatus(int status) {
	}
}
