/*
 * Parses one server reply in a single pass of pull-parser events and copies values from the start
 * tags it knows into fields that the getters return. A result tag sets errcode, reason sets the
 * reason text, newuser sets the uid and userfee sets the balance, converted from cents. The text
 * of a message tag goes to MessageStore and the text of an about tag goes to AboutStore as soon as
 * each tag is met. Fields start as empty strings and keep their earlier values for tags the reply
 * lacks. A parse error is printed and ends the pass, keeping whatever was set before it.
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
 * 解析服务器返回的关于信息的xml
 *
 */
public final class AboutResponse
{
	private String errcode = ""; //返回错误代码
	private String reason = "";
	private String uid = "";
	private String balance = "";
	

    
    public final void parseResponse(String sXml){
    	InputStream dataSource = null;
			try {
				// The reply is encoded as UTF-8 so that the bytes match the encoding passed to the
				// parser at setInput.
				dataSource = new ByteArrayInputStream(sXml.getBytes("utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			KXmlParser xr = new KXmlParser();
			String name = null;
			
			try {
				xr.setInput(dataSource, "utf-8");
				int eventType = xr.getEventType();
		         // Each pass handles the current event and then advances with next() at the
		         // bottom, so the loop stops only on END_DOCUMENT or on an exception.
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
		                		// nextText returns the element's text and leaves the parser on its
		                		// end tag, so the following next() skips that END_TAG event.
		                		reason = xr.nextText();
		                	 }else if(name.equals("newuser")){
		                		 // getAttributeValue returns null when the attribute is missing,
		                		 // so uid can become null rather than "".
		                		 uid = xr.getAttributeValue(null, "uid");
		                	 }else if(name.equals("userfee")){ 
		                		 // The attribute holds cents: "1250" gives 12.5 and the string
		                		 // "12.5". When the attribute is missing or not numeric,
		                		 // Double.valueOf throws, the exception is swallowed, and the
		                		 // balance becomes "0.0".
		                		 String balanceInCents = xr.getAttributeValue(null, "balance");
		                		 double balanceInYuan = 0 ;
		                		 try{
		                			 balanceInYuan = Double.valueOf(balanceInCents) / 100d;
		                		 }catch(Exception ex){}
		                		 balance = String.valueOf(balanceInYuan);
		                	 }
		                	 else if(name.equals("message")){
		                		 // nextToken reports raw tokens, so a CDATA section or a comment
		                		 // right after the tag arrives as a type other than TEXT and
		                		 // stores nothing.
		                		 int type = xr.nextToken(); 
		                		 // Only a text token right after the message tag is stored; any
		                		 // other token is consumed and ignored.
		                		 if(type == XmlPullParser.TEXT){
		                			 String message = xr.getText();
		                			 if((message != null) && (!message.equals("")))
		                				 new MessageStore().saveMessage(message);
		                			 System.out.println("MES:" + message);
		                		 }	 
		                	 }
		                	 //保存关于信息
		                	 else if(name.equals("about")){
		                		 // An empty about element is skipped, so whatever AboutStore
		                		 // already holds stays unchanged.
		                		 String about = xr.nextText();
		                		 if((about != null) && (!about.equals(""))){
		                			 new AboutStore().save(about);
		                		 }
		                	 }
		                     break;
		                     
		                 case XmlPullParser.END_TAG:
		                     name = xr.getName();
		                     System.out.println("END_TAG:" + name);
		                     break;
		             }                              
		             eventType = xr.next();
		         }
			}catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
    }

	/**
	 * Holds the last errcode attribute seen on a result tag, or "" if no result tag carried one.
	 */
	public final String getErrcode() {
		return errcode;
	}
	
	public final String getReason() {
		return reason;
	}
	
	public final String getUid() {
		return uid;
	}
	
	public final String getBalance() {
		return balance;
	}

	
}
