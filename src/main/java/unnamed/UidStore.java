package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The server user id (newuser uid), as record 1 of store "DBUid".
 */
public final class UidStore {

	private static final String NAME = "DBUid";

	/**
	 * @return the stored uid, or "" when none is stored
	 */
	public final String readUid() {
		try {
			RecordStore store = RecordStore.openRecordStore(NAME, true);
			try {
				if (store.getNumRecords() > 0) {
					return new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readUTF();
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public final void saveUid(String uid) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			new DataOutputStream(bos).writeUTF(uid);
			byte[] record = bos.toByteArray();
			RecordStore store = RecordStore.openRecordStore(NAME, true);
			try {
				if (store.getNumRecords() > 0) {
					store.setRecord(1, record, 0, record.length);
				} else {
					store.addRecord(record, 0, record.length);
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
