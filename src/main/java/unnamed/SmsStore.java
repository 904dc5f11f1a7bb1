package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The SMS service number given in the KCGetSMS reply, as record 1 of store "DBSms".
 */
public final class SmsStore {

	private static final String NAME = "DBSms";

	/**
	 * @return the stored number, or "" when none is stored
	 */
	public final String getSms() {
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

	public final void saveSms(String sms) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			new DataOutputStream(bos).writeUTF(sms);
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
