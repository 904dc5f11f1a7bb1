/*
 * Assembles the whole request document sent to the server. register stores the command body and
 * loads the locally saved uuid as the terminal id. buildRegistrationXml then writes a
 * newdingRequest envelope with fixed client fields, puts the terminal id in imsi and places the
 * body inside requestCommands. Without a prior register call, requestCommands is empty and imsi
 * carries the default id.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.kxml2.io.KXmlSerializer;

/**
 * 终端注册工厂类
 *
 */
public final class TerminalRegistration
{

	private RequestBody requestWriter = null;
	/**
	 * Stays at this default whenever no non-empty uuid is stored.
	 */
	private String terminalId = "111111111111111"; 
	
	/**
	 * 用于获取终端标识号。
	 * @param body: 功能消息体
	 * @param fromRemote: 未使用
	 * @return true:表示获取成功
	 */
    public final boolean register(RequestBody body, boolean fromRemote)
    {
    	// The body is kept even when the call returns false, so the XML built later still contains
    	// it.
    	requestWriter = body;
    	//读取本地保存的uuid，存在则使用
    	String uuid = new UuidStore().readUuid();
    	System.out.println("TerminalFactroy: UUID "+uuid);
    	
    	// Returns true only for a stored, non-empty uuid; fromRemote plays no part.
    	if((uuid != null) && (!uuid.equals(""))){
    		this.terminalId = uuid;
            return true;
    	}else
    		return false;
    	
    }

    public final String buildRegistrationXml() throws IOException
    {
        KXmlSerializer xw = new KXmlSerializer();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The writer and the new String at the end both use the platform default encoding, so the
        // bytes decode the same way they were written.
        xw.setOutput(new OutputStreamWriter(bos));
        xw.startDocument("UTF-8", null);
        xw.startTag("", "newdingRequest");
        xw.attribute("", "version", "1.7.1");
        xw.attribute("", "os", "J2ME");
        
        xw.startTag("", "userName");
            xw.text("");
        xw.endTag("", "userName");
        
		xw.startTag("", "userMobileType");
		xw.text(System.getProperty("microedition.platform"));
		xw.endTag("", "userMobileType");

		xw.startTag("", "imei");
		xw.text("");
		xw.endTag("", "imei");

		//（sim卡信息，手机号码）
		xw.startTag("", "imsi");
		xw.text(terminalId);
        xw.endTag("", "imsi");  
        
        xw.startTag("", "channelID");
        xw.text("222");
        xw.endTag("", "channelID");
        
        xw.startTag("", "ScreenSize");
        	xw.attribute("", "x", "");
        	xw.attribute("", "y", "");
        xw.endTag("", "ScreenSize");
        xw.startTag(null, "requestCommands");
        if(requestWriter != null)
        	requestWriter.writeTo(xw);
        xw.endTag(null, "requestCommands");
        
        xw.endTag("", "newdingRequest");
        xw.endDocument();
        // OutputStreamWriter buffers its output, so without this flush bos could be partly or
        // wholly empty.
        xw.flush();
        return new String(bos.toByteArray());
    }

}
