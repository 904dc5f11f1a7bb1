/*
 * Pulls the error code, reason and SMS content out of a UTF-8 XML server reply in one pass.
 * Callers run parseResponse and then read the getters, whose fields start as empty strings.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ResultParser {

	/** 错误码 */
	private String errorCode;
	
	/** 原因 */
	private String reason;
	
	/** 短信内容 */
	private String smsContent;

	public ResultParser() {
		errorCode = "";
		reason = "";
		smsContent = "";
	}

	public final void parseResponse(String response) {

		boolean parseResult = false;
		ByteArrayInputStream in = null;
		try {
			in = new ByteArrayInputStream(response.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		KXmlParser parser = new KXmlParser();
		int event;

		try {

			parser.setInput(in, "utf-8");
			event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					// A missing errcode becomes "", and any other value, such as "3", is kept as
					// it is, so callers compare the code with "0".
					if (tagName.equals("result")) {
						if ((errorCode = parser.getAttributeValue(null,
								"errcode")) == null) {
							errorCode = "";
						} else if (!errorCode.equals("0")) {
						} else if (errorCode.equals("0")) {
							parseResult = true;
							errorCode = "0";
							break;
						}
						parseResult = false;
					} else if (tagName.equals("reason")) {
						reason = parser.nextText();
					} else if (tagName.equals("sms")) {
						smsContent = parser.nextText();
					}  else if (tagName.equals("message")
							&& parser.getDepth() == 4) {
						parser.nextText();
					}
					break;
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			errorCode = "";
		} catch (IOException e) {
			e.printStackTrace();
			errorCode = "";
		}

	}

	/**
	 * 获取错误码
	 * 
	 * @return the errorCode
	 */
	public final String getErrorCode() {
		return errorCode;
	}

	/**
	 * 获取出错原因
	 * 
	 * @return the reason
	 */
	public final String getReason() {
		return reason;
	}

	/**
	 * 获取短信服务器内容
	 * 
	 * @return the smsContent
	 */
	public final String getSmsContent() {
		return smsContent;
	}

	

}
