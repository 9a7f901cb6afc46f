package q4;

/**
 * The codec of the strings the code hides (app.data.StringOpDispatch). They are not decoded here:
 * both calls fail.
 */
public final class TextCodec {

    private TextCodec() {
    }

    public static String decryptNew(String input, String key) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    public static String decryptLegacy(String input, String key) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
