/*
 * Pretty-prints JSON through Gson: createIfAvailable loads the Gson class by name and returns null
 * when it is absent, and format parses the text into a tree and writes it back with pretty
 * printing.
 */
package app.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * google/gson
 */
public class GsonFormatter extends JsonFormatter {
    public final Gson gson =
            new GsonBuilder()
                    .setPrettyPrinting()
                    .create();

    public final JsonParser parser = new JsonParser();

    public static JsonFormatter createIfAvailable() {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Loading the Gson class by name tells whether the library is there
            Class.forName("com.google.gson.Gson");
            return new GsonFormatter();
        } catch (ClassNotFoundException ex) {
            return null;
        }
    }

    @Override
    public String format(String input) {
        // Any JSON value is accepted here, not only objects.
        JsonElement parsed = parser.parse(input);
        return gson.toJson(parsed);
    }
}
