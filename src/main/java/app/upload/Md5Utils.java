/*
 * Hashes a file's full contents with a named MessageDigest algorithm and renders the bytes as
 * lowercase hex. md5 chains digest and toHex, and returns null whenever digest fails.
 */
package app.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Utils {
    public static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    
    /**
     * Returns the file's MD5 as 32 lowercase hex characters, or null if the file can't be read.
     */
    public static String md5(File file) {
        byte[] digest = digest(file,"MD5");
        return digest == null ? null : toHex(digest);
    }

    /**
     * Reads in 1024-byte chunks; any exception, such as a missing file or an unknown algorithm
     * name, is printed and yields null.
     */
    public static byte[] digest(File file, String algorithm) {
        byte[] buffer = new byte[1024];
        byte[] result = null;
        InputStream fis = null;
        try {
            fis = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance(algorithm);
            int numRead = 0;
            while((numRead=fis.read(buffer)) > 0) {
                md.update(buffer,0,numRead);
            }
            fis.close();
            result = md.digest();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
            }

        }
        return result;
    } 


    public static String toHex(byte[] data) {
        // Two hex characters per byte, so a 16-byte MD5 gives 32 characters.
        final StringBuilder sb = new StringBuilder(data.length * 2);

        for (int i = 0; i < data.length; i++) {
            // Masking before the shift drops sign extension: byte 0xA7 (-89) gives (0xA7 & 0xf0)
            // >>> 4 = 10 -> 'a', then 0xA7 & 0x0f = 7 -> '7', so "a7".
            sb.append(HEX_DIGITS[(data[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[data[i] & 0x0f]);
        }

        return sb.toString();
    }

}
