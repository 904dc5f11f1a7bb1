package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The terminal uuid (the activation code sent by SMS), as record 1 of store "DBUuid".
 */
public final class UuidStore {

	private static final String NAME = "DBUuid";

	/**
	 * @return the stored uuid, or "" when none is stored
	 */
	public final String readUuid() {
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

	public final void writeUuid(String uuid) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			new DataOutputStream(bos).writeUTF(uuid);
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
