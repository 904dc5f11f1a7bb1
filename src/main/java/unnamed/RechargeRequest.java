/*
 * Writes a recharge command for the card number and password given at construction. The command is
 * a requestCommand of type KCRecharge holding one cardinfo element, whose number and password
 * attributes carry the values. writeTo writes into the caller's serializer partway through a
 * document, and an IOException is printed and may leave the element unfinished.
 */
package unnamed;

import java.io.IOException;

import org.kxml2.io.KXmlSerializer;

/**
 * 向服务器发送充值请求相关参数
 *
 */
public final class RechargeRequest implements RequestBody
{
     private String cardNumber = ""; //充值卡号
     private String cardPassword = "";//充值卡密码
     
     /**
      * 构造方法，用于发起充值请求
      * @param cardNumber 充值卡号
      * @param cardPassword 充值卡密码
      */
     public RechargeRequest(String cardNumber, String cardPassword){
    	 this.cardNumber = cardNumber;
    	 this.cardPassword = cardPassword;
     }

    public final void writeTo(KXmlSerializer xw)
    {	
    	try {
    		xw.startTag(null, "requestCommand");
				xw.attribute(null, "type", "KCRecharge");
	    		xw.startTag(null, "cardinfo");
	    			xw.attribute(null, "number", cardNumber);
	    			xw.attribute(null, "password", cardPassword);
	    		
	    		xw.endTag(null, "cardinfo");
	    	xw.endTag(null, "requestCommand");	
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
}
