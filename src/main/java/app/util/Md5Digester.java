package app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Digester {
    public String digest(byte[] content, boolean uppercase) {
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.reset();
            algorithm.update(content);
            return toHex(algorithm.digest(), "", uppercase);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

    }

    public final String toHex(byte[] buffer, String separator, boolean uppercase) {
        StringBuilder md5StrBuff = new StringBuilder();
        try {
            for (int i = 0; i < buffer.length; i++) {
                // Masking with 0xFF maps the signed byte to 0..255, so -1 gives ff rather than
                // ffffffff.
                String hex = Integer.toHexString(0xFF & buffer[i]);
                if (uppercase) {
                    hex = hex.toUpperCase();
                }
                // Pads single digits so every byte gives exactly two characters; for example 0x0A
                // becomes 0a.
                if (hex.length() == 1) {
                    md5StrBuff.append("0");
                }
                md5StrBuff.append(hex);
                // The separator is appended after every byte, including the last.
                md5StrBuff.append(separator);
            }
        } catch (Exception e) {
            Logger.error("Security", "toHexString is error");
        }
        return md5StrBuff.toString();
    }

}
