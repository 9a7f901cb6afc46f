package bridge;

import android.util.SparseArray;

import java.util.function.Function;

/**
 * The function the CSJ bridge's senders and invokers call when they were handed none: it takes
 * the event and answers null.
 */
public final class FallbackFunctions {

    public static final Function<SparseArray<Object>, Object> NULL_FUNCTION = args -> null;

    public static final Function<SparseArray<Object>, Object> defaultFunction = NULL_FUNCTION;

    public static final Function<SparseArray<Object>, Object> DEFAULT = NULL_FUNCTION;

    private FallbackFunctions() {
    }
}
