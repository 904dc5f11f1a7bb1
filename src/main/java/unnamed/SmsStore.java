package unnamed;

/**
 * The SMS service number given in the KCGetSMS reply, as record 1 of store "DBSms".
 */
public final class SmsStore {

	private static final String NAME = "DBSms";

	/**
	 * @return the stored number, or "" when none is stored
	 */
	public final String getSms() {
		return CallRecordStore.readFirst(NAME, 1)[0];
	}

	public final void saveSms(String sms) {
		CallRecordStore.writeFirst(NAME, new String[] {sms});
	}
}
