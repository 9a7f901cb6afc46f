/*
 * Null-tolerant list checks, where a null list counts as empty and has size zero.
 */
package app.util4;

import java.util.List;

/**
 * List工具
 */
public abstract class ListUtils {

    public static boolean isEmpty(List array) {
        return null == array || array.size() == 0;
    }

    public static boolean isNotEmpty(List array) {
        return !isEmpty(array);
    }

    public static int size(List list) {
        if (null == list) {
            return 0;
        }
        return list.size();
    }

}
