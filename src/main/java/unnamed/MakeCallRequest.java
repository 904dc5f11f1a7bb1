/*
 * Builds the callback request command and reads the command type of a reply. writeTo adds a
 * requestCommand of type KCMakeCall, with caller and called children, to a serializer that the
 * caller has already opened inside requestCommands; it neither starts nor ends the document.
 * parseResponseType is static and uses no instance state: it scans a reply for a responseCommand
 * whose type is one of five known names.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 向服务器发送回拨请求相关参数
 */
public class MakeCallRequest implements RequestBody
{
     private String callerNumber = ""; //主叫号码
     private String calledNumber = "";//被叫号码
     
     /**
      * 构造方法，用于构建回拨请求
      * @param callerNumber 主叫号码
      * @param calledNumber 被叫号码
      */
     public MakeCallRequest(String callerNumber, String calledNumber){
    	 // The numbers are stored as given and written out as attributes without any check.
    	 this.callerNumber = callerNumber;
    	 this.calledNumber = calledNumber;
     }

     /**
      * 无参构造方法
      */
     public MakeCallRequest(){
     }

    /**
     * Writes a requestCommand of type KCMakeCall with a caller child and a called child, each
     * carrying a number attribute. Each attribute call must come straight after its startTag,
     * because the serializer accepts attributes only before content. An IOException is printed and
     * can leave the element unclosed.
     */
    public final void writeTo(KXmlSerializer xw)
    {	
    	try {
    		xw.startTag(null, "requestCommand");
				xw.attribute(null, "type", "KCMakeCall");
	    		xw.startTag(null, "caller");
	    			xw.attribute(null, "number", callerNumber);
	    		
	    		xw.endTag(null, "caller");
	    		xw.startTag(null, "called");
	    			xw.attribute(null, "number", calledNumber);
	    		
	    		xw.endTag(null, "called");
	    	xw.endTag(null, "requestCommand");	
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * 解析服务器返回的xml中的消息类型
     * @param responseXML 服务器返回的xml
     * @return 消息类型，未识别时返回空字符串
     */
    public static String parseResponseType(String responseXML){
	
               
      	    	InputStream dataSource = null;
      			try {
      				dataSource = new ByteArrayInputStream(responseXML.getBytes("utf-8"));
      			} catch (UnsupportedEncodingException e) {
      				e.printStackTrace();
      			}
      			KXmlParser xr = new KXmlParser();
      			String name = null;
      			
      			
      			try {
      				xr.setInput(dataSource, "utf-8");
      				int eventType = xr.getEventType();
    		         // Every event other than a start tag is skipped.
    		         while (eventType != XmlPullParser.END_DOCUMENT) {
    		             switch (eventType) {
    		                 case XmlPullParser.START_TAG:
    		                	 name = xr.getName();
    		                	 // Only responseCommand tags are checked. A missing or unknown
    		                	 // type lets the scan go on to any later responseCommand tag.
    		                	 if(name.equals("responseCommand")){
    		                		 String respType = xr.getAttributeValue(null, "type");
    		                		System.out.println("ReponseBase_Type:" + respType);
    		                		// The first known type is returned as its literal name:
    		                		// type="KCRecharge" returns "KCRecharge", while type="KCOther"
    		                		// keeps scanning.
    		                		if((respType != null) && (respType.equals("KCGetBalance")))
    		                			return "KCGetBalance";
    		                		else if((respType != null) && (respType.equals("KCMakeCall")))
    		                			return "KCMakeCall";
    		                		else if((respType != null) && (respType.equals("KCRecharge")))
    		                			return "KCRecharge";
    		                		else if((respType != null) && (respType.equals("KCGetGuid")))
    		                			return "KCGetGuid";
    		                		else if((respType != null) && (respType.equals("KCGetSMS")))
    		                			return "KCGetSMS";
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
    	      
    	   
    	    // Reached when no known type was found or when parsing failed, which callers see as
    	    // "".
    	    return "";  
    	              

    	
    }
	
}
