/*
 * Encodes UTF-8 text with the same triplet packing and '=' padding as CustomBase64, but it looks
 * the indices up in a differently ordered 64-character table, so the two classes do not produce
 * the same text for the same input. Only encoding is exposed.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Base64编码器
 */
public final class CustomBase64Encoder {
  private static final char[] alphabet = "abcdVWXefgQRSTUYZhijKLMNOPuvwxyzGHIJklmnopDEFstABCqr2345601789!.".toCharArray();
  private static final int[] reverseIndex = new int[256];
  
  static{
     //解码表填充
     for(int i = 0; i < reverseIndex.length; ++i) {
        reverseIndex[i] = -1;
     }

     for(int i = 0, length = alphabet.length; i < length; i++) {
        reverseIndex[alphabet[i]] = i;
     }

     // '=' maps to 0, as in CustomBase64.
     reverseIndex['='] = 0;
  } 
  
  private static char[] encode(byte[] input, boolean fillHead){
     //编码
     int iLen = input == null?0:input.length;
     if(iLen == 0) {
        return new char[0];
     } else {
        //可以将3字节的信息分成几个4字节的部分
        int eLen = iLen / 3 * 3;
        // For iLen 4 this gives ((4-1)/3+1)<<2 = 8: one full group, then a group holding one
        // leftover byte.
        int charCount = (iLen - 1) / 3 + 1 << 2;
        char[] output = new char[charCount];
        int outPos = 0;
        int i = 0;

        //Base64的每四个字符代表3个二进制的8位的原文数据
        while(i < eLen) {
           //以| & << >>运算组合现位操作
           int bits = (input[i++] & 255) << 16 | (input[i++] & 255) << 8 | input[i++] & 255;
           //Base64特有的查询表能把一个6位的数字变成一个字符
           output[outPos++] = alphabet[bits >>> 18 & 63];
           output[outPos++] = alphabet[bits >>> 12 & 63];
           output[outPos++] = alphabet[bits >>> 6 & 63];
           output[outPos++] = alphabet[bits & 63];
        }

        int left;
        if((left = iLen - eLen) > 0) {
           // With one leftover byte, two table characters are followed by "=="; with two leftover
           // bytes, three table characters are followed by one '='.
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
   public static final String encodeUtf8(String text){
        try {
            return new String(encode(text.getBytes("UTF-8"), false));
        } catch(UnsupportedEncodingException e) {
           System.err.println("Base64 encoding error: " + e.getMessage());
           e.printStackTrace();
           return null;
        }
   }
  
  
}
