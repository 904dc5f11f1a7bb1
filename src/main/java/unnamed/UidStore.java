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
		return RecordStore2.readFirst(NAME, 1)[0];
	}

	public final void saveUid(String uid) {
		RecordStore2.writeFirst(NAME, new String[] {uid});
	}
}
