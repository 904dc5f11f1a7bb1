/*
 * Keeps a single about string in the record store named "DBAbout", in record 1, encoded with
 * DataOutputStream.writeUTF. Each public method opens the store, works on it and closes it again,
 * so the store field is live only during a call. save calls load first to choose between adding
 * record 1 and overwriting it. Failures are printed; save reports them as false and load as an
 * empty string.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class AboutStore
{
	private RecordStore store = null;
	
	/**
	 * 存入关于信息
	 * @param about 关于信息
	 * @return 是否保存成功
	 */
	
	public final boolean save(String about){
		// A null or empty value is refused before the store is touched, so it never replaces saved
		// text.
		if((about == null) || about.equals(""))
			return false;
		
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        byte[] record = null;
        try {
            // writeUTF writes a two-byte length prefix, so text longer than 65535 encoded bytes
            // throws UTFDataFormatException and save returns false.
            dos.writeUTF(about);  
            record = bos.toByteArray();
        } catch (IOException e) {
			e.printStackTrace(); 
			return false;
		}finally{
            // A failed close returns false from the finally block, even after the record bytes
            // were built.
            try {
				dos.close();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
        }

        // load opens and closes the store itself, so the store is opened only after it returns.
        String exists = load();
        openStore();
        try {
			if(exists.equals("")){ //如果尚无记录，则插入之，否则更新
				
				 int id = store.addRecord(record,0,record.length);  //返回新增加的记录号码，ID从1开始		
				// Only id 1 counts as success, because load reads and setRecord overwrites record
				// 1 alone.
				if(id != 1)
					return false;
			}else
				 store.setRecord(1,record,0,record.length);
			
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			return false;
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
			return false;
		} catch (RecordStoreException e) {
			e.printStackTrace();
			return false;
		}finally{
			// Runs on every path, including the early false return after addRecord.
			closeStore();
		}
        return true;
	}
	
	/**
	 *
	 * @return 关于信息
	 */
	

	
	public final String load(){
		String about = ""; //关于信息内容
		int recordNumber = 0;
		byte[] record;
		
		openStore();
		
		try {
			recordNumber = store.getNumRecords();
		} catch (RecordStoreNotOpenException ex) {
			ex.printStackTrace();
		}
		
		// An empty store closes at once and returns "", which save reads as "add a new record".
		if(recordNumber <= 0) {
			closeStore();
			return "";
		}
		try {
			// Only record 1 is read; readUTF mirrors the writeUTF in save.
			record = store.getRecord(1);
			ByteArrayInputStream bis = new ByteArrayInputStream(record);
		    DataInputStream dis = new DataInputStream(bis);                          
		    //读取UTF字符串:
		    about = dis.readUTF();
		    dis.close();
		    bis.close();
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			closeStore();
		}
			
		return about;
	}
	

	
    /**
     * The create flag makes the store on first use. Under MIDP each open needs a matching
     * closeRecordStore before the store really closes, which is why every open here is paired with
     * closeStore.
     */
    private void openStore(){
        try {
            store = RecordStore.openRecordStore("DBAbout", true);
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
        } catch (RecordStoreNotFoundException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }
    
    private void closeStore(){
        try {
            store.closeRecordStore();
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }
}
