/*
 * Static AES helpers in CBC mode with PKCS5 padding and a fixed IV. aesCrypt encrypts bytes to
 * lowercase hex through toHex, or decrypts bytes back to a string.
 */
package app.util2;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesUtil {
    public static final byte[] iv = "0000000000000000".getBytes();

    public static String toHex(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : src) {
            // Masking with 255 turns a signed byte into 0..255, so -1 becomes ff; a single digit,
            // such as a for 10, gets a leading 0 so that each byte takes exactly two characters.
            String hex = Integer.toHexString(b & 255);
            if (hex.length() == 1) {
                stringBuilder.append('0');
            }
            stringBuilder.append(hex);
        }
        return stringBuilder.toString();
    }

    /**
     * Encrypts to a hex string when {@code encrypt} is true, otherwise decrypts to a plain string.
     * Returns an empty string on any failure.
     */
    public static String aesCrypt(boolean encrypt, byte[] data, String keyStr) {
        byte[] bytes = keyStr.getBytes();
        try {
            // The key is the string's default-charset bytes. AES accepts only 16, 24 or 32 bytes,
            // so any other length makes init throw and the method returns the empty string.
            SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "AES");
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            if (encrypt) {
                // Mode 1 is Cipher.ENCRYPT_MODE and mode 2 is DECRYPT_MODE.
                instance.init(1, secretKeySpec, ivParameterSpec);
            } else {
                instance.init(2, secretKeySpec, ivParameterSpec);
            }
            byte[] doFinal = instance.doFinal(data);
            return encrypt ? toHex(doFinal) : new String(doFinal);
        } catch (Exception e) {
            return "";
        }
    }
}
