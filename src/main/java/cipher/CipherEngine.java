package cipher;

import java.security.InvalidKeyException;

/**
 * The cipher of the names the code hides (com.baidu.cesium.hash.ReflectionUtil). They are not
 * decoded here: decrypting fails, as with a wrong key.
 */
public final class CipherEngine {

    private CipherEngine() {
    }

    public static byte[] decrypt(byte[] key, byte[] iv, byte[] data) throws InvalidKeyException {
        throw new InvalidKeyException("hidden names are not decoded");
    }
}
