package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

/**
 * The call records of the dial screen, one entry "number. \nMM/dd HH:mm" per record of store
 * "DBRecords", oldest first.
 */
public final class CallRecordStore {

	private static final String NAME = "DBRecords";

	public final void add(String entry) {
		try {
			byte[] record = entry.getBytes("utf-8");
			RecordStore store = RecordStore.openRecordStore(NAME, true);
			try {
				store.addRecord(record, 0, record.length);
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return every entry, or an empty array when there is none
	 */
	public final String[] list() {
		return scan(null);
	}

	/**
	 * Deletes the first entry equal to the given text.
	 */
	public final void delete(String entry) {
		scan(entry);
	}

	/**
	 * Reads every entry, oldest first; the first one equal to remove is deleted instead of returned.
	 */
	private String[] scan(String remove) {
		Vector entries = new Vector();
		try {
			RecordStore store = RecordStore.openRecordStore(NAME, true);
			try {
				int next = store.getNextRecordID();
				for (int id = 1; id < next; id++) {
					try {
						String entry = new String(store.getRecord(id), "utf-8");
						if (entry.equals(remove)) {
							store.deleteRecord(id);
							remove = null;
						} else {
							entries.addElement(entry);
						}
					} catch (InvalidRecordIDException e) {
						// deleted
					}
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String[] result = new String[entries.size()];
		entries.copyInto(result);
		return result;
	}

	/**
	 * Reads record 1 of the named store as count UTF strings, each "" when nothing is stored. The
	 * single-value stores (UidStore, UuidStore, SmsStore, MessageStore, ApnFinder) keep their value so.
	 */
	static String[] readFirst(String name, int count) {
		String[] result = new String[count];
		for (int i = 0; i < count; i++) {
			result[i] = "";
		}
		try {
			RecordStore store = RecordStore.openRecordStore(name, true);
			try {
				if (store.getNumRecords() > 0) {
					DataInputStream dis = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
					for (int i = 0; i < count; i++) {
						result[i] = dis.readUTF();
					}
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Writes the values as record 1 of the named store, in place of the one before.
	 */
	static void writeFirst(String name, String[] values) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			for (int i = 0; i < values.length; i++) {
				dos.writeUTF(values[i]);
			}
			byte[] record = bos.toByteArray();
			RecordStore store = RecordStore.openRecordStore(name, true);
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
