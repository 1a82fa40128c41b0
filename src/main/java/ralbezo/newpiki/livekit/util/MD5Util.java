/*
 * Two ways to turn a string into a 32-character lowercase hex MD5 digest. MD5 hashes the bytes of
 * the platform default encoding and returns null on failure, while getMD5 hashes UTF-8 bytes and
 * returns an empty string on failure.
 */
package ralbezo.newpiki.livekit.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要工具类
 */
public class MD5Util {

    public static final String MD5(String s) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] btInput = s.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int, so the mask keeps just the high nibble: byte
                // 0xAB (-85) gives 0xA and then 0xB, written as "ab".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getMD5(String text) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(text.getBytes("UTF-8"));
            byte[] bytes = md.digest();
            StringBuffer sbf = new StringBuffer();

            for(int i = 0; i < bytes.length; ++i) {
                // Masking with 255 maps the byte to 0..255. Values below 16 give one hex digit and
                // get a leading zero, so 0x05 becomes "05" and every byte takes two characters.
                if (Integer.toHexString(bytes[i] & 255).length() == 1) {
                    sbf.append("0").append(Integer.toHexString(bytes[i] & 255));
                } else {
                    sbf.append(Integer.toHexString(bytes[i] & 255));
                }
            }

            result = sbf.toString();
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }

        return result;
    }
}
