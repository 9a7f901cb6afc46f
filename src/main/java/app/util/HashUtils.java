package app.util;

public abstract class HashUtils {
    /**
     * Computes the MD5 of input as hex, using a new digester on every call.
     */
    public static String md5Hex(byte[] input, boolean uppercase) {
        Md5Digester digester = new Md5Digester();
        return digester.digest(input, uppercase);
    }
}
