package util;

/**
 * Whether an id an ad SDK handed back is missing: null, empty or only blanks.
 */
public final class AdIdUtils {

    private AdIdUtils() {
    }

    public static boolean isBlank(String id) {
        return id == null || id.trim().isEmpty();
    }
}
