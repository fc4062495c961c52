/*
 * Hashes a string with MD5 and returns the digest as lowercase hex.
 */
package app.storage;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

    /**
     * 计算字符串的MD5摘要
     *
     * @param strMd5 原始字符串
     * @return 十六进制摘要字符串
     */
    public static String md5(String strMd5) {
        StringBuilder sb = new StringBuilder();

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Encodes with the platform default charset, so the same text can hash differently
            // where that charset differs.
            byte[] result = digest.digest(strMd5.getBytes());

            for (byte byteItem : result) {
                // Masking turns a signed byte into the range 0 to 255. For example, -1 becomes
                // 255, which is hex ff.
                int number = byteItem & 0xff;

                String str = Integer.toHexString(number);
                // A single digit is padded, so 0x0a becomes 0a and the result always has 32
                // characters.
                if (str.length() == 1) {
                    sb.append("0");
                }
                sb.append(str);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // If MD5 is unavailable, the result is an empty string.
        return sb.toString();
    }
}
