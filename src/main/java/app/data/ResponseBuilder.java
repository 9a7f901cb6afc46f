package app.data;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

import app.util.Logger;

/**
 * The answer a content uri gives: all its rows merged into one map (CursorMapper), or null when
 * the query gives no cursor or fails.
 */
public abstract class ResponseBuilder {

    public static Map build(Context context, Uri uri) {
        try {
            return CursorMapper.readAndClose(context.getContentResolver().query(uri, null, null, null, null));
        } catch (Exception e) {
            Logger.error("ResponseUtil", e);
            return null;
        }
    }
}
