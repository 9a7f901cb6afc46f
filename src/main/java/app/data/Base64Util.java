/*
 * Decodes a Base64 string with default flags into text using the platform's default charset.
 */
package app.data;

import android.util.Base64;

public abstract class Base64Util {
    public static String decodeBase64(String encoded) {
        return new String(Base64.decode(encoded.getBytes(), 0));
    }
}
