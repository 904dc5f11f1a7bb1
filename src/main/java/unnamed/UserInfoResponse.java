/*
 * Parses a user-info reply into errcode, uid, balance and reason, using the same single pass over
 * pull-parser events as the other responses. Balance arrives in cents and is stored in yuan as a
 * string. The text of a message tag is handed to MessageStore. Unlike AboutResponse and
 * OrderResponse, a parse failure here clears errcode, so callers can tell a broken reply from a
 * reply that has a code.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析服务器返回的用户信息的xml
 *
 */
public final class UserInfoResponse
{
	private String errcode = ""; //返回错误代码
	private String uid = "";
	private String balance = "";
	private String reason = "";
	

    
    /**
     * Fills errcode, uid and balance from the tags it finds; fields keep their previous values for
     * tags that are absent. A malformed reply leaves errcode empty.
     */
    public final void parseResponse(String sXml){
    	InputStream dataSource = null;
			try {
				dataSource = new ByteArrayInputStream(sXml.getBytes("utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			KXmlParser xr = new KXmlParser();
			String name = null;
			
			try {
				xr.setInput(dataSource, "utf-8");
				int eventType = xr.getEventType();
		         while (eventType != XmlPullParser.END_DOCUMENT) {
		             switch (eventType) {
		                 case XmlPullParser.START_TAG:
		                	 
		                	 name = xr.getName();
		                	 if(name.equals("result")){
		            			 String sErrcode = xr.getAttributeValue(null, "errcode");
		                		 // A result tag without an errcode attribute leaves errcode as it was.
		                		 if(sErrcode != null && !sErrcode.equals("0"))
		                			 this.errcode = sErrcode;
		                		 else if("0".equals(sErrcode))
		                			 this.errcode = "0";
		                	 }else if(name.equals("reason")){
		                		// nextText leaves the parser on reason's end tag, and the next()
		                		// call moves past it.
		                		reason = xr.nextText();
		                	 }else if(name.equals("newuser")){
		                		 // Becomes null when the newuser tag has no uid attribute.
		                		 uid = xr.getAttributeValue(null, "uid");
		                	 }else if(name.equals("userfee")){ 
		                		 // "305" cents gives 3.05 and the string "3.05". A missing or bad
		                		 // value falls back to "0.0" because the parse exception is
		                		 // swallowed.
		                		 String balanceInCents = xr.getAttributeValue(null, "balance");
		                		 double balanceInYuan = 0 ;
		                		 try{
		                			 balanceInYuan = Double.valueOf(balanceInCents) / 100d;
		                		 }catch(Exception ex){}
		                		 balance = String.valueOf(balanceInYuan);
		                	 }
		                	 else if(name.equals("message")){
		                		 int type = xr.nextToken(); 
		                		 // A message element that is empty or starts with another token
		                		 // stores nothing.
		                		 if(type == XmlPullParser.TEXT){
		                			 String message = xr.getText();
		                			 if((message != null) && (!message.equals("")))
		                				 new MessageStore().saveMessage(message);
		                		 }	 
		                	 }
		                     
		                     break;
		             }                              
		             eventType = xr.next();
		         }
			}catch (XmlPullParserException e) {
				e.printStackTrace();
				// This clears even an errcode already set by an earlier result tag in the same
				// reply.
				this.errcode = "";
			} catch (IOException e) {
				e.printStackTrace();
				this.errcode = "";
			}
    }

	public final String getErrcode() {
		return errcode;
	}
	
	
	public final String getUid() {
		return uid;
	}
	
	public final String getBalance() {
		return balance;
	}

	public final String getReason() {
		return reason;
	}

	
}
