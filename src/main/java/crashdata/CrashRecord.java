package crashdata;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One crash report: its data as JSON, which the collectors enrich.
 */
public class CrashRecord {

    private final JSONObject data;

    public CrashRecord(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    public void putValue(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    /**
     * The provider's JSON becomes the report's header; later changes to it show in the report.
     */
    public void applyProvider(CrashRecordProvider provider) {
        putValue("header", provider.getJson());
    }
}
