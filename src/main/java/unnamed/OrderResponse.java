/*
 * Parses an order reply with the same event loop as the other response parsers and exposes only
 * errcode and uid through its getters. Result and newuser tags set those fields, and the text of a
 * message tag goes to MessageStore. Fields keep their earlier values for tags the reply lacks, and
 * a parse error is printed and stops the pass.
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
 * 解析服务器返回的订单结果的xml
 *
 */
public final class OrderResponse
{
	private String errcode = ""; //返回错误代码
	private String uid = "";

	

    
    public final void parseResponse(String sXml){
    	InputStream dataSource = null;
			try {
				// The reply is encoded as UTF-8 to match the encoding given to the parser.
				dataSource = new ByteArrayInputStream(sXml.getBytes("utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			KXmlParser xr = new KXmlParser();
			String name = null;
			
			try {
				xr.setInput(dataSource, "utf-8");
				int eventType = xr.getEventType();
		         // Each pass handles one event and advances with next() at the end, until
		         // END_DOCUMENT or an exception.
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
		                		String reason = xr.nextText();
		                	 }else if(name.equals("newuser")){
		                		 // uid becomes null when the newuser tag has no uid attribute.
		                		 uid = xr.getAttributeValue(null, "uid");
		                	 }else if(name.equals("userfee")){ 
		                		 String balanceInCents = xr.getAttributeValue(null, "balance");
		                		 double balanceInYuan = 0 ;
		                		 try{
		                			 balanceInYuan = Double.valueOf(balanceInCents) / 100d;
		                		 }catch(Exception ex){}
		                		 String balance = String.valueOf(balanceInYuan);
		                	 }
		                	 else if(name.equals("message")){
		                		 // nextToken reports raw tokens, so a CDATA section or comment
		                		 // first inside message is not TEXT and is not stored.
		                		 int type = xr.nextToken(); 
		                		 // Messages are stored only when they have non-empty text
		                		 // directly inside.
		                		 if(type == XmlPullParser.TEXT){
		                			 String message = xr.getText();
		                			 if((message != null) && (!message.equals("")))
		                				 new MessageStore().saveMessage(message);
		                		 }	 
		                	 }else if(name.equals("orderid")){
		                		 String value = xr.getAttributeValue(null, "value");
		                	 }
		                     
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
	 * Returns the last errcode seen on a result tag, or "" if none carried one.
	 */
	public final String getErrcode() {
		return errcode;
	}
	
	
	public final String getUid() {
		return uid;
	}
	
	

	
}
