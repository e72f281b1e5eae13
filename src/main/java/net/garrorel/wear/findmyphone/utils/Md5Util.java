/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or null if the platform
 * offers no MD5.
 */
package net.garrorel.wear.findmyphone.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String hashMd5(final String text) {
        String md5_hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes with no charset uses the platform default, so non-ASCII text hashes
            // according to that encoding.
            byte[] hash = digest.digest(text.getBytes());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < hash.length; i++) {
                // OR-ing 0x100 forces three hex digits, and substring(1, 3) keeps the last two,
                // which pads small bytes. For example, 0x0A becomes "10a" and then "0a".
                sb.append(Integer.toHexString((hash[i] & 0xFF) | 0x100).substring(1, 3));
            }
            md5_hash = sb.toString();
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return md5_hash;
    }
}
