/*
 * Pretty-prints JSON through org.json with four-space indentation; createIfAvailable returns null
 * when JSONObject cannot be loaded.
 */
package app.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * org.json
 */
public class OrgJsonFormatter extends JsonFormatter {

    public static OrgJsonFormatter createIfAvailable() {
        try {
            Class.forName("org.json.JSONObject");
            return new OrgJsonFormatter();
        } catch (ClassNotFoundException ignored) {
            return null;
        }
    }

    @Override
    public String format(String input) throws JSONException {
        // Only object text is accepted; other input makes the JSONObject constructor throw.
        return new JSONObject(input).toString(4);
    }
}
