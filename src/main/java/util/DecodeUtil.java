package util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The encoding of the ad servers' replies (code 2): the JSON text in Base64. Also imported as
 * q2.DataDecoder.
 */
public final class DecodeUtil {

    private DecodeUtil() {
    }

    public static String decode(String encoded) {
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
