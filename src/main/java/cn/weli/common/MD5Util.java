package cn.weli.common;

import java.security.MessageDigest;

public class MD5Util {
    /** Lower-case hex MD5 of the bytes, null if MD5 is unavailable. */
    public static String getMD5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
