package unnamed;

/**
 * The terminal uuid (the activation code sent by SMS), as record 1 of store "DBUuid".
 */
public final class UuidStore {

	private static final String NAME = "DBUuid";

	/**
	 * @return the stored uuid, or "" when none is stored
	 */
	public final String readUuid() {
		return CallRecordStore.readFirst(NAME, 1)[0];
	}

	public final void writeUuid(String uuid) {
		CallRecordStore.writeFirst(NAME, new String[] {uuid});
	}
}
