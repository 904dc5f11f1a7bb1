package unnamed;

/**
 * The server user id (newuser uid), as record 1 of store "DBUid".
 */
public final class UidStore {

	private static final String NAME = "DBUid";

	/**
	 * @return the stored uid, or "" when none is stored
	 */
	public final String readUid() {
		return CallRecordStore.readFirst(NAME, 1)[0];
	}

	public final void saveUid(String uid) {
		CallRecordStore.writeFirst(NAME, new String[] {uid});
	}
}
