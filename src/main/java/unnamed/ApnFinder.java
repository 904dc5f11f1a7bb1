package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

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
	public final String findApn() {
		return read()[0];
	}

	/**
	 * @return the APN name stored with the connection, or "" when none is stored
	 */
	public final String getApn() {
		return read()[1];
	}

	public final void setConnection(String connection, String apn) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeUTF(connection);
			dos.writeUTF(apn);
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

	private String[] read() {
		String[] result = { "", "" };
		try {
			RecordStore store = RecordStore.openRecordStore(NAME, true);
			try {
				if (store.getNumRecords() > 0) {
					DataInputStream dis = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
					result[0] = dis.readUTF();
					result[1] = dis.readUTF();
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
