/*
 * Hashes bytes with the platform MD5 digest and hex-encodes the result.
 */
package cn.weli.common;

import app.upload.Md5Utils;

import java.security.MessageDigest;

public class MD5Util {
    /** Lower-case hex MD5 of the bytes, null if MD5 is unavailable. */
    public static String getMD5(byte[] data) {
        try {
            return Md5Utils.toHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            return null;
        }
    }
}
