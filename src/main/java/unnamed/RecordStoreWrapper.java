package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 *  Wrapper for record store.
 */
public final class RecordStoreWrapper {

	/**
	 *  Opened record store.
	 */
	private RecordStore store;
	/**
	 *  Store name.
	 */
	private String name;
	/**
	 *  Event listener.
	 */
	private Listener listener;


	/**
	 *  Read records from record store.
	 *  All records are kept in the first record, each one terminated by -1.
	 *
	 *  @param  name    record store name.
	 *  @param  count   record count.
	 *  @param  listener event listener.
	 */
	public final static synchronized byte[][] readRecords(String name, int count, Listener listener) {
		// check parameter
		if (name == null || count < 0 || listener == null) {
			throw new IllegalArgumentException();
		}
		// open record store
		byte[][] records;
		// Both static methods lock the class, so a read and a write never run at the same time.
		RecordStoreWrapper wrapper;
		int i, j;
		int[] ids;
		// ids[0] is the same id that writeRecords overwrites, so both methods use one record. An
		// empty store gives an empty result.
		if ((ids = (wrapper = new RecordStoreWrapper(name, listener)).getRecordIds()).length > 0) {		
			// read record
			records = new byte[count][];
			byte[] buff = wrapper.getRecord(ids[0]);
			int found = 0;
			for (i = 0, j = 0; i < buff.length; ++i) {
				// Any byte after the count-th terminator makes the whole result empty. For count
				// 2, {1,2,-1,3,-1} gives {{1,2},{3}}, while {1,2,-1,3,-1,4} gives none.
				if (found >= count) {
					records = new byte[0][];
					break;
				}
				if (buff[i] == -1) {
					records[found] = new byte[i - j];
					System.arraycopy(buff, j, records[found], 0, records[found].length);
					j = i + 1;
					++found;
				}
			}
			// check result
			if (found != count) {
				records = new byte[0][];
			}
		} else {
			records = new byte[0][];
		}
		// close wrapper
		wrapper.close();
		// return result;
		return records;
	}
	
	/**
	 *  Write records into the first record of the record store,
	 *  each one terminated by -1.
	 *
	 *  @param  name    record store name.
	 *  @param  records records to write. must not contain -1.
	 *  @param  listener event listener.
	 */
	public final static synchronized void writeRecords(String name, byte[][] records, Listener listener) {
		if (name == null || records == null || listener == null) {
			throw new IllegalArgumentException();
		}
		// merge and count record
		byte[] merged;
		int i, j;
		int[] ids;
		// The size is the sum of the lengths plus one terminator each, so {{1,2},{3}} needs 5
		// bytes. A -1 inside a record would read back as a terminator, so it is rejected here,
		// before the store is opened.
		for (i = 0, j = 0; j < records.length; ++j) {
			i += records[j].length + 1;
			for (int k = records[j].length - 1; k >= 0; --k) {
				if (records[j][k] == -1) {
					throw new IllegalArgumentException();
				}
			}
		}
		merged = new byte[i];
		for (i = 0, j = 0; j < records.length; ++j) {
			System.arraycopy(records[j], 0, merged, i, records[j].length);
			i += records[j].length;
			merged[i] = -1;
			++i;
		}
		// open record store
		RecordStoreWrapper wrapper;
		// An empty store gets a new record. Otherwise the record that readRecords reads is
		// replaced.
		if ((ids = (wrapper = new RecordStoreWrapper(name, listener)).getRecordIds()).length == 0) {
			wrapper.addRecord(merged);
		} else {
			// write record
			wrapper.setRecord(ids[0], merged);
		}
		// close wrapper
		wrapper.close();
	}
	
	/**
	 *  Constructor.
	 *
	 *  @param  name    store name.
	 *  @param  listener event listener.
	 */
	public RecordStoreWrapper(String name, Listener listener) {
		if (listener == null || name == null) {
			new NullPointerException();
		}
		this.name = name;
		this.listener = listener;
		// The listener gets event 0 only when opening succeeds. The result of open is not checked
		// here.
		open();
	}
	
	/**
	 *  Add record.
	 *
	 *  @param  data    record data.
	 *
	 *  @return new record id.
	 */
	public final int addRecord(byte[] data) {
		int id = -1;
		int type;
		try {
			// The listener is told once per call: 2 on success, or 68, 36 or 4 on failure, when -1
			// is returned. The specific catches must stay before Exception.
			id = store.addRecord(data, 0, data.length);
			type = 2;
		} catch (RecordStoreNotOpenException e) {
			type = 68;
		} catch (RecordStoreFullException e) {
			type = 36;
		} catch (Exception e) {
			type = 4;
		}
		listener.onEvent(type, this);
		return id;
	}
	
	/**
	 *  Set record.
	 *
	 *  @param  id      record id.
	 *  @param  data    record data.
	 *
	 *  @return record id if success otherwise -1.
	 */
	public final int setRecord(int id, byte[] data) {
		int result = -1;
		int type;
		try {
			store.setRecord(id, data, 0, data.length);
			result = id;
			type = 2;
		} catch (RecordStoreNotOpenException e) {
			type = 68;
		} catch (RecordStoreFullException e) {
			type = 36;
		} catch (Exception e) {
			type = 4;
		}
		listener.onEvent(type, this);
		return result;
	}
	
	/**
	 *  Get record id list.
	 *
	 *  @return record id list.
	 */
	public final int[] getRecordIds() {
		int[] ids = new int[0];
		try {
			RecordEnumeration re = store.enumerateRecords(null, null, false);
			int length = re.numRecords();
			if (length > 0) {
				// Filled from the end, so ids are in reverse enumeration order. Any failure before
				// this returns an empty array.
				ids = new int[length];
				for (length--; length >= 0; --length) {
					ids[length] = re.nextRecordId();
				}
			}
			re.destroy();
		} catch (Exception e) {
		}
		return ids;
	}
	
	/**
	 *  Get record.
	 *
	 *  @param  id      record id.
	 *
	 *  @return record data.
	 */
	public final byte[] getRecord(int id) {
		// read specified record
		byte[] record = new byte[0];
		try {
			record = store.getRecord(id);
		} catch (Exception e) {
		}
		// check result
		if (record == null) {
			record = new byte[0];
		}
		return record;
	}
	
	/**
	 *  Close record store.
	 *
	 *  @return result true:success, false:error.
	 */
	public final boolean close() {
		// close and release
		boolean result = false;
		if (store != null) {
			try {
				store.closeRecordStore();
				result = true;
			} catch (Exception e) {
			} finally {
				// Cleared even if closing fails, so a second close returns false without touching
				// the store.
				store = null;
			}
		}
		return result;
	}

	/**
	 *  Open record store.
	 *
	 *  @return result true:success, false:error.
	 */
	private boolean open() {
		try {
			// true creates the store when it does not exist yet.
			store = RecordStore.openRecordStore(name, true);
		} catch (RecordStoreFullException e) {
			return false;
		} catch (Exception e) {
			return false;
		}
		listener.onEvent(0, this);
		return true;
	}

}
