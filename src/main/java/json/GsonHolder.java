package json;

import com.google.gson.Gson;

import java.util.Map;

/**
 * One shared Gson for the ad layer (also imported as common., tools. and t2.GsonHolder).
 */
public final class GsonHolder {

    private static final Gson GSON = new Gson();

    private GsonHolder() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static String mapToJson(Map<?, ?> map) {
        return GSON.toJson(map);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T parseJson(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }
}
