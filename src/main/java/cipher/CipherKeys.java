package cipher;

/**
 * The key of the names the code hides (com.baidu.cesium.hash.ReflectionUtil). It is not in the
 * tree: the key is empty.
 */
public final class CipherKeys {

    private CipherKeys() {
    }

    public static byte[] getKey() {
        return new byte[0];
    }
}
