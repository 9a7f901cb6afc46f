/*
 * Pretty-prints JSON through fastjson: createIfAvailable reads a fastjson field and returns a
 * formatter, or null if the catch is reached, and format parses the text and serializes it with
 * PrettyFormat.
 */
package app.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.TimeZone;

/**
 * alibaba/fastjson
 */
public class FastJsonFormatter extends JsonFormatter {

    public static JsonFormatter createIfAvailable() {
        try {
            // Never runs; it only lets the checked exception be caught below.
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Reading a static field forces the JSON class to load
            TimeZone defaultTimeZone = JSON.defaultTimeZone;
            return new FastJsonFormatter();
        } catch (ClassNotFoundException ex) {
            return null;
        }
    }

    @Override
    public String format(String input) {
        Object resultObject = JSON.parseObject(input);
        return JSON.toJSONString(resultObject,
                SerializerFeature.PrettyFormat);
    }
}
