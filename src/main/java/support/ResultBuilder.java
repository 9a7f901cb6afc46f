/*
 * Collects a code, a message, a success flag and a ValueSet through chained setters, then build
 * returns a Result that answers with them. Fields never set stay 0, null and false.
 */
package support;

import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;

/** Builds the CSJ bridge's Result of an event: code, message, success and values. */
public final class ResultBuilder {
    private int code;
    private String message;
    private boolean success;
    private ValueSet values;

    private ResultBuilder() {
    }

    public static ResultBuilder create() {
        return new ResultBuilder();
    }

    public ResultBuilder code(int code) {
        this.code = code;
        return this;
    }

    public ResultBuilder message(String message) {
        this.message = message;
        return this;
    }

    public ResultBuilder success(boolean success) {
        this.success = success;
        return this;
    }

    public ResultBuilder values(ValueSet values) {
        this.values = values;
        return this;
    }

    public Result build() {
        // Copies the fields into finals first, so a Result already built keeps its values when the
        // builder is changed and built again.
        final int c = code;
        final String m = message;
        final boolean s = success;
        final ValueSet v = values;
        // An anonymous Result whose values() hands back the very ValueSet instance that was passed
        // to values, not a copy of it.
        return new Result() {
            @Override
            public int code() {
                return c;
            }

            @Override
            public String message() {
                return m;
            }

            @Override
            public boolean isSuccess() {
                return s;
            }

            @Override
            public ValueSet values() {
                return v;
            }
        };
    }
}
