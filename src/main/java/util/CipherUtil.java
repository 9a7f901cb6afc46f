package util;

import app.util2.AesUtil;

/**
 * The cipher of the ad servers' replies (code 0): AES/CBC/PKCS5 with a zero IV under KEY
 * (app.util2.AesUtil), the cipher text sent as hex. Also imported as q2.CipherHelper.
 */
public final class CipherUtil {

    public static final String KEY = "m3ltezoAdCfgK3y!";

    private CipherUtil() {
    }

    /**
     * The plain text of hex cipher text, "" when it does not decrypt under the key.
     */
    public static String decrypt(String hex, String key) {
        if (hex == null || hex.length() % 2 != 0) return "";
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) return "";
            data[i] = (byte) (hi << 4 | lo);
        }
        return AesUtil.aesCrypt(false, data, key);
    }
}
