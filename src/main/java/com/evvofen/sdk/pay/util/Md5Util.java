/*
 * Computes lowercase hexadecimal MD5 strings for files, strings and byte arrays through one static
 * MessageDigest shared by every method. Each method feeds bytes into that digest and calls
 * digest(), which returns the hash and resets the digest for the next call; the 16 result bytes
 * then become 32 hex characters.
 */
package com.evvofen.sdk.pay.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    protected static char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    protected static MessageDigest digest = null;

    static {
        try {
            // If MD5 is unavailable, the error is only printed and digest stays null.
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            System.err.println(Md5Util.class.getName() + "初始化失败，MessageDigest不支持MD5Util。");
            e.printStackTrace();
        }
    }

    public static String fileMd5(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[1024];
            while (true) {
                int read = in.read(buffer);
                // read returns -1 at end of file, which ends the loop.
                if (read <= 0) {
                    break;
                }
                digest.update(buffer, 0, read);
            }
        } catch (IOException e) {
            // the bytes read so far must not count towards the next hash
            digest.reset();
            throw e;
        } finally {
            in.close();
        }
        return bytesToHexString(digest.digest());
    }

    public static String stringMd5(String src) {
        // getBytes() uses the platform default charset, so the hash of non-ASCII text depends on
        // that charset.
        return md5Bytes(src.getBytes());
    }

    public static String md5Bytes(byte[] bts) {
        digest.update(bts);
        return bytesToHexString(digest.digest());
    }

    public static String toHexString(byte[] b, int off, int len) {
        StringBuffer sb = new StringBuffer(len * 2);
        int end = off + len;
        for (int i = off; i < end; i++) {
            appendHexByte(b[i], sb);
        }
        return sb.toString();
    }

    private static void appendHexByte(byte b, StringBuffer sb) {
        // The masks keep each nibble in 0-15, e.g. byte -1 gives index 15 twice, so 'ff', and byte
        // 10 gives '0a'.
        char c1 = hexDigits[(b & 240) >>> 4];
        char c2 = hexDigits[b & 15];
        sb.append(c1);
        sb.append(c2);
    }

    private static String bytesToHexString(byte[] bytes) {
        return toHexString(bytes, 0, bytes.length);
    }
}
