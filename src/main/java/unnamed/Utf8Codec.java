/*
 * Converts between strings and bytes with the first UTF-8 charset name the platform accepts, found
 * once by the static initializer. encode and decode both read that shared encoding, and each
 * returns an empty array or empty string when its input is null or the encoding is unsupported.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class Utf8Codec {
	private static final String[] encodingNames = {
		"UTF-8", "utf-8", "UTF_8", "utf_8", "UTF8", "utf8"
	};

	private static String detectedEncoding = null, encoding;

    static {
		for (int i = 0, count = encodingNames.length; i < count; i ++) {
			try {
				// Each name that getBytes rejects throws, so the loop moves on to the next
				// spelling.
				encodingNames[0].getBytes(encodingNames[i]);
				detectedEncoding = encodingNames[i];
				break;
			} catch (Exception skip) {
			}
		}
		if (detectedEncoding == null) {
			Logger.log(0, "system not suport utf_8", null, 0);
		}
		
		encoding = detectedEncoding;
    }

	/**
	 * 编码为UTF8 编码
	 * 
	 * @param input String
	 * @return byte[]
	 */
    public static final byte[] encode(String input) {
    	byte[] data = new byte[0];

        if (input != null) {
        	try {
        		data = input.getBytes(encoding);
        	} catch (UnsupportedEncodingException skip) {
			}
        }
        
        return data;
    }
    
    /**
     * 解码为UTF8 编码
     *  
     * @param data byte[] 
     * @return String
     */
    public static final String decode(byte[] data) {
    	String decoded = "";

        if (data != null) {
        	try {
        		decoded = new String(data, encoding);
        	} catch (UnsupportedEncodingException skip) {
			}
        }
        
        return decoded;
    }

}
