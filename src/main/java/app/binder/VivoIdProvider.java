/*
 * Reads the oaid from a content provider, gated by a system property. The statically shared
 * supportedCheck treats the property value "1" as support. fetchId queries the provider URI and
 * takes the value column of the first row.
 */
package app.binder;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;

import executor.ExecutorFactory;
import provider.IdProvider;

public final class VivoIdProvider implements IdProvider {
    public static final ExecutorFactory supportedCheck;

    static {
        supportedCheck = new ExecutorFactory() {
            @Override
            public Object compute(Object[] args) {
                // The default "0" applies when the property is unset, so an unset property reads
                // as unsupported.
                return "1".equals(VivoIdProvider.getSystemProperty("persist.sys.identifierid.supported", "0"));
            }
        };
    }

    @Override
    public IdResult fetchId(Context context) {
        IdResult idResult = new IdResult();
        Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
        Cursor cursor = null;
        String oaid = null;
        if(uri != null) {
            try {
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                // moveToNext on a fresh cursor lands on the first row, and an empty cursor skips
                // the read and leaves oaid null.
                if(cursor != null && cursor.moveToNext()) {
                    oaid = cursor.getString(cursor.getColumnIndex("value"));
                }
            }
            catch(Exception e) {
                e.getMessage();
            }
            finally {
                if(cursor != null) {
                    try {
                        cursor.close();
                    }
                    catch(Exception e) {
                        e.getMessage();
                    }
                }
            }
        }

        // The IdResult is always returned, with a null oaid when the query failed or found
        // nothing.
        idResult.oaid = oaid;
        return idResult;
    }

    public static String getSystemProperty(String key, String defaultValue) {
        try {
            // Any Throwable from the hidden SystemProperties API, for example when it is
            // unavailable, falls back to defaultValue.
            return SystemProperties.get(key, defaultValue);
        }
        catch(Throwable ignored) {
            return defaultValue;
        }
    }

    @Override
    public boolean isSupported(Context context) {
        // Ignores the context, because the check takes no arguments.
        return (boolean)(((Boolean)VivoIdProvider.supportedCheck.invoke()));
    }
}
