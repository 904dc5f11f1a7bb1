package unnamed;

/**
 * The user's connection choice, as record 1 of store "DBApn": the connection ("dns_gprs" for a
 * direct connection, else a gateway proxy URL) followed by the APN name of the chosen network
 * settings row ("gprs", "cmwap", "uniwap" or "ctwap"), since two rows share one proxy.
 */
public final class ApnFinder {

	private static final String NAME = "DBApn";

	/**
	 * @return the stored connection, or "" when none is stored
	 */
	public final String getConnection() {
		return CallRecordStore.readFirst(NAME, 2)[0];
	}

	/**
	 * @return the APN name stored with the connection, or "" when none is stored
	 */
	public final String getApn() {
		return CallRecordStore.readFirst(NAME, 2)[1];
	}

	public final void setConnection(String connection, String apn) {
		CallRecordStore.writeFirst(NAME, new String[] {connection, apn});
	}
}
