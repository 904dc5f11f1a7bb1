package unnamed;

/**
 * Sends one text message to a fixed number through ConnectionUtil; the outcome is not used.
 */
public final class SmsSender implements Listener {

	private String number;

	public SmsSender(String number) {
		this.number = number;
	}

	public final void sendSms(String text) {
		new ConnectionUtil(this).sendSms(number, text);
	}

	public final void onEvent(int event, Object source) {
	}
}
