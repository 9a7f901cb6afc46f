/*
 * Null-safe emptiness checks in which null and the zero-length string both count as empty.
 */
package app.util4;

public abstract class StringUtils {

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

}
