/*
 * Wraps an int-keyed SparseArray and exposes it as a ValueSet. The builder and every ValueSet it
 * builds share that one array, so a put after build shows in the built set, and from keeps the
 * caller's array rather than copying it. Typed reads convert loosely: any Number serves every
 * numeric getter, and anything else reads as zero, false or null. A Supplier stored under a key is
 * asked for its value at read time.
 */
package bridge;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Builds the CSJ bridge's value sets: put values by key (create() and the put methods), or take an
 * event's SparseArray as it is (from/fromSparse/fromSparseArray), then read it typed through the
 * ValueSet that build()/toValueSet() gives. A key that holds no value of the type read answers the
 * type's default (0, false, null).
 */
public final class ValueSetConverter {

    public static final ValueSet EMPTY = new Values(new SparseArray<>());

    public static final ValueSet emptyValues = EMPTY;

    public static final ValueSet defaultValueSet = EMPTY;

    /** The answer for a call nothing answered: the default of the type asked for at -99999985. */
    public static final Function<SparseArray<Object>, Object> DEFAULT_RESULT = event -> {
        // The key is expected to hold a Class; primitive and boxed forms answer alike, and
        // anything else, a null event included, answers null.
        Object type = event == null ? null : event.get(-99999985);
        if (type == boolean.class || type == Boolean.class) return false;
        if (type == int.class || type == Integer.class) return 0;
        if (type == long.class || type == Long.class) return 0L;
        if (type == float.class || type == Float.class) return 0f;
        if (type == double.class || type == Double.class) return 0d;
        return null;
    };

    private final SparseArray<Object> values;

    private ValueSetConverter(SparseArray<Object> values) {
        this.values = values;
    }

    public static ValueSetConverter create() {
        return new ValueSetConverter(new SparseArray<>());
    }

    public static ValueSetConverter from(SparseArray<Object> values) {
        // A null array is replaced by a fresh one, so puts always have an array to write to.
        return new ValueSetConverter(values == null ? new SparseArray<>() : values);
    }

    public static ValueSetConverter fromSparse(SparseArray<Object> values) {
        return from(values);
    }

    public static ValueSetConverter fromSparseArray(SparseArray<Object> values) {
        return from(values);
    }

    public ValueSetConverter put(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public ValueSetConverter putString(int key, String value) {
        return put(key, value);
    }

    public ValueSetConverter putBoolean(int key, boolean value) {
        return put(key, value);
    }

    public ValueSetConverter putInt(int key, int value) {
        return put(key, value);
    }

    public ValueSetConverter putFloat(int key, float value) {
        return put(key, value);
    }

    public ValueSetConverter putDouble(int key, double value) {
        return put(key, value);
    }

    public ValueSetConverter putObject(int key, Object value) {
        return put(key, value);
    }

    public ValueSet build() {
        // Each call wraps the same array; nothing is copied.
        return new Values(values);
    }

    public ValueSet toValueSet() {
        return build();
    }

    private static final class Values implements ValueSet {
        private final SparseArray<Object> values;

        Values(SparseArray<Object> values) {
            this.values = values;
        }

        /** The value at key; a Supplier put there (a value read late) is asked for it. */
        private Object get(int key, Class<?> type) {
            Object v = values.get(key);
            // The Supplier is not called when the caller asked for a type it already is, so
            // objectValue(key, Supplier.class) returns the Supplier itself.
            if (v instanceof Supplier && (type == null || !type.isInstance(v))) v = ((Supplier<?>) v).get();
            return v;
        }

        private Number number(int key) {
            Object v = get(key, null);
            // A missing key or a non-number, such as the String "5", reads as 0.
            return v instanceof Number ? (Number) v : 0;
        }

        @Override
        public int intValue(int key) {
            return number(key).intValue();
        }

        @Override
        public long longValue(int key) {
            return number(key).longValue();
        }

        @Override
        public float floatValue(int key) {
            return number(key).floatValue();
        }

        @Override
        public double doubleValue(int key) {
            return number(key).doubleValue();
        }

        @Override
        public boolean booleanValue(int key) {
            // True only for a stored Boolean true; the String "true" reads false.
            return Boolean.TRUE.equals(get(key, null));
        }

        @Override
        public String stringValue(int key) {
            Object v = get(key, null);
            return v instanceof String ? (String) v : null;
        }

        @Override
        public <T> T objectValue(int key, Class<T> type) {
            Object v = get(key, type);
            // A value of another type reads as null rather than throwing.
            return type.isInstance(v) ? type.cast(v) : null;
        }

        @Override
        public SparseArray<Object> sparseArray() {
            return values;
        }
    }
}
