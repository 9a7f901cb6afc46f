package app.json;

import org.json.JSONException;

/**
 * Helper class that delegates to an available JSON formatter:
 * - org.json
 * - google/gson
 * - alibaba/fastjson
 * - square/moshi
 * - else: empty output
 */
public class JsonFormatter {
    /**
     * Chosen once, at class initialization, and shared by every later call.
     */
    public static final JsonFormatter instance = pickFormatter();

    /**
     * The order sets precedence: the first library found wins, and the base class is the last
     * fallback, always yielding "".
     */
    public static JsonFormatter pickFormatter() {
        OrgJsonFormatter orgJson = OrgJsonFormatter.createIfAvailable();
        if (orgJson != null) {
            return orgJson;
        }

        JsonFormatter gson = GsonFormatter.createIfAvailable();
        if (gson != null) {
            return gson;
        }

        JsonFormatter fastjson = FastJsonFormatter.createIfAvailable();
        if (fastjson != null) {
            return fastjson;
        }

        JsonFormatter moshi = MoshiFormatter.createIfAvailable();
        if (moshi != null) {
            return moshi;
        }

        return new JsonFormatter();
    }

    /**
     * @return the pretty-printed JSON text or a blank string on errors
     */
    public static String formatOrEmpty(String response) {
        // Any exception thrown while formatting gives "" rather than propagating.
        try {
            return instance.format(response);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The default formatter returns empty no matter the input.
     */
    public String format(String response) throws JSONException {
        return "";
    }
}
