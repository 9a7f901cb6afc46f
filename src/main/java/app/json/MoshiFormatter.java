/*
 * Pretty-prints JSON through Moshi: createIfAvailable returns a formatter only when the Moshi
 * class loads, and format reads the UTF-8 text from an okio buffer as a generic value and writes
 * it back with four-space indentation.
 */
package app.json;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import okio.Buffer;

/**
 * square/moshi
 */
public class MoshiFormatter extends JsonFormatter {
    public final Moshi moshi;
    public final JsonAdapter<Object> adapter;

    public static JsonFormatter createIfAvailable() {
        try {
            Class.forName("com.squareup.moshi.Moshi");
            return new MoshiFormatter();
        } catch (ClassNotFoundException ex) {
            return null;
        }
    }

    public MoshiFormatter() {
        moshi = new Moshi.Builder().build();
        adapter = moshi.adapter(Object.class)
                .indent("    ");
    }

    @Override
    public String format(String input) {
        JsonReader reader = JsonReader.of(new Buffer().writeUtf8(input));
        try {
            return adapter.toJson(reader.readJsonValue());
        } catch (IOException ignored) {
        }
        // Reached when reading throws IOException, which yields an empty string.
        return "";
    }
}
