/*
 * Computes the MD5 digest of a string's bytes, using the platform default charset, and returns it
 * as lowercase hex. It returns an empty string if the MD5 algorithm is unavailable.
 */
package app.view.metrics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     *
     * @param str The string to convert to MD5
     * @return md5 encoded str
     */
    public static String md5(String str){
        String md5Value = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            byte byteData[] = md.digest();

            //convert the bytes to hex format
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < byteData.length; i++) {
                // Masking with 0xff turns the signed byte into the range 0 to 255. The loop then
                // pads short results, so byte 0x0A becomes "a" and then "0a", keeping every byte
                // at two characters.
                String hex = Integer.toHexString(0xff & byteData[i]);
                while(hex.length() < 2)
                    hex = "0" + hex;
                builder.append(hex);
            }
            md5Value = builder.toString();
        }
        catch(NoSuchAlgorithmException e){
            e.printStackTrace();
        }

        return md5Value;
    }
}
