/*
 * Converts between bytes and text using the usual Base64 layout, where three bytes become four
 * 6-bit indices and '=' pads the end, but it looks the indices up in this class's own 64-character
 * table. Encoding is exposed only for UTF-8 strings. Decoding skips characters outside the table
 * at either end and accepts 76-character lines split by CR LF. The static block must fill
 * reverseIndex before any decode runs.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Base64加解码器
 */
public final class CustomBase64 {
    private static final char[] alphabet = "efgQRSTUabcdVWXYZhijKLMNOPDEFstABCuvwxyzGHIJklmnopqr2345601789!.".toCharArray();
    /**
     * Maps a character code from 0 to 255 to its position in alphabet, or to -1 if the character
     * is not in the table.
     */
    private static final int[] reverseIndex = new int[256];

    static{
        for(int i = 0; i < reverseIndex.length; ++i) {
            reverseIndex[i] = -1;
        }
        
        for (int i = 0, length = alphabet.length; i < length; i++) {
            reverseIndex[alphabet[i]] = i;
        }
        // '=' is set after the loop so trimming keeps padding and padding adds zero bits.
        reverseIndex['='] = 0;
    }
    
    private static char[] encode(byte[] input, boolean base64Alphabet){

        int iLen;
        if((iLen = input == null?0:input.length) == 0) {
           return new char[0];
        } else {
           // eLen is the length covered by whole triplets. For iLen 7, eLen is 6 and charCount is
           // ((7-1)/3+1)<<2 = 12: two full groups plus one padded group.
           int eLen = iLen / 3 * 3;
           int charCount = (iLen - 1) / 3 + 1 << 2;
           char[] output = new char[charCount];
           int inPos = 0;
           int outPos = 0;
           while (inPos < eLen) {
              // The & 255 stops negative bytes from sign-extending into the upper bits of the
              // 24-bit group.
              int bits = (input[inPos++] & 255) << 16 | (input[inPos++] & 255) << 8 | input[inPos++] & 255;
              output[outPos++] = alphabet[bits >>> 18 & 63];
              output[outPos++] = alphabet[bits >>> 12 & 63];
              output[outPos++] = alphabet[bits >>> 6 & 63];
              output[outPos++] = alphabet[bits & 63];
           }

           int left;
           if((left = iLen - eLen) > 0) {
              // The first leftover byte goes to bits 10–17 and an optional second byte to bits
              // 2–9. The three 6-bit slices then take the top six bits, the next six, and the last
              // six (the last two of which are zero).
              int bits = (input[eLen] & 255) << 10 | (left == 2?(input[iLen - 1] & 255) << 2:0);
              output[charCount - 4] = alphabet[bits >> 12];
              output[charCount - 3] = alphabet[bits >>> 6 & 63];
              output[charCount - 2] = left == 2?alphabet[bits & 63]:'=';
              output[charCount - 1] = '=';
           }
           return output;
        }
    }
    /**
     * 编码
     */
     public static final String encodeUtf8(String text) {
          try {
              return new String(encode(text.getBytes("UTF-8"), false));
          } catch (UnsupportedEncodingException encodingException) {
              System.err.println("Base64 encoding error: " + encodingException.getMessage());
              encodingException.printStackTrace();
              return null;
          }
      }
    /**
     * 解码
     */
     private static byte[] decode(String text) {
          int xLen;
          if ((xLen = text.length()) == 0) {
             return new byte[0];
          } else {
             int start = 0;
             int end = xLen - 1;
             //跳过首尾的非法字符
             for(; start < end && reverseIndex[text.charAt(start) & 255] < 0; ++start) {}

             for(; end > 0 && reverseIndex[text.charAt(end) & 255] < 0; --end) {}

             // Counts one or two '=' at the trimmed end; only the last two characters are
             // examined.
             int padCount = text.charAt(end) == '='?(text.charAt(end - 1) == '='?2:1):0;
             int charCount = end - start + 1;
             //每76个字符带有\r\n换行时，计算换行符数量
             int separatorCount = xLen > 76 ? (text.charAt(76) == '\r' ? charCount / 78 : 0) << 1 : 0;
             int byteLen;
             // Output size is data chars × 6 / 8 minus padding. For example, 8 chars ending in one
             // '=' give 6 − 1 = 5 bytes. Two lines, 76 + CRLF + 76, give 154 chars; 154/78 = 1, so
             // 2 separators are removed.
             byte[] output = new byte[byteLen = ((charCount - separatorCount) * 6 >> 3) - padCount];
             int outPos = 0;
             int lineCount = 0;
             // The main loop reads four characters for each full three output bytes.
             int eLen = byteLen / 3 * 3;
             while (outPos < eLen) {
                int bits = reverseIndex[text.charAt(start++)] << 18 | reverseIndex[text.charAt(start++)] << 12 | reverseIndex[text.charAt(start++)] << 6 | reverseIndex[text.charAt(start++)];
                output[outPos++] = (byte)(bits >> 16);
                output[outPos++] = (byte)(bits >> 8);
                output[outPos++] = (byte)bits;
                // 19 groups × 4 = 76 characters per line, after which the CR LF pair is stepped
                // over.
                if(separatorCount > 0 && ++lineCount == 19) {
                   start += 2;
                   lineCount = 0;
                }
             }

             byte[] returnByte;
             // For 1 or 2 trailing bytes, the remaining non-pad characters are placed from bit 18
             // downward, and bytes are then taken from bit 16. With 5 bytes, three characters give
             // 2 bytes.
             if(outPos < byteLen) {
                int bits = 0;

                for(int rightShift = 0; start <= end - padCount; ++rightShift) {
                   bits |= reverseIndex[text.charAt(start++)] << 18 - rightShift * 6;
                }

                for(int nowShift = 16; outPos < byteLen; nowShift -= 8) {
                   output[outPos++] = (byte)(bits >> nowShift);
                }

                returnByte = output;
             } else {
                returnByte = output;
             }

             return returnByte;
          }
       }
     /**
      * 解码为UTF-8字符串
      */
      public static String decodeUtf8(String text) throws UnsupportedEncodingException {
           return new String(decode(text), "UTF-8");
       }

}
