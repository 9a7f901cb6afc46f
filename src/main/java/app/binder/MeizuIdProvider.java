/*
 * Reads the oaid from a content provider. presenceCheck confirms that the provider authority
 * resolves, and isSupported reports that result. fetchId queries the provider and reads the value
 * column of the first row.
 */
package app.binder;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import executor.ExecutorFactory;
import provider.IdProvider;

public final class MeizuIdProvider implements IdProvider {
    /**
     * A null PackageManager, or any exception while resolving, counts as absent.
     */
    public ExecutorFactory presenceCheck = new ExecutorFactory() {
        @Override
        public Object compute(Object[] args) {
            try {
                PackageManager packageManager = ((Context)args[0]).getPackageManager();
                if(packageManager != null) {
                    return packageManager.resolveContentProvider("com.meizu.flyme.openidsdk", 0) != null;
                }
            }
            catch(Exception ignored) {
            }

            return false;
        }
    };

    @Override
    public IdResult fetchId(Context context) {
        Uri uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        IdResult idResult;
        try {
            // The oaid key travels as the selection argument, while projection, selection and sort
            // order are null.
            cursor = contentResolver.query(uri, null, null, new String[]{"oaid"}, null);
            if(cursor == null) {
                // A null cursor returns null rather than an empty IdResult.
                return null;
            }

            idResult = new IdResult();
            String value = null;
            if(!cursor.isClosed()) {
                cursor.moveToFirst();
                // A missing value column gives -1, which leaves oaid null while still returning an
                // IdResult.
                int columnIndex = cursor.getColumnIndex("value");
                if(columnIndex >= 0) {
                    value = cursor.getString(columnIndex);
                }
            }

            idResult.oaid = value;
        }
        catch(Throwable throwable) {
            // Any Throwable from the query or the reads closes the cursor here and makes the
            // method return null.
            try {
                throwable.printStackTrace();
            }
            finally {
                if(cursor != null) {
                    cursor.close();
                }
            }

            return null;
        }

        // Reached only on success, because the catch branch closes the cursor itself and returns.
        cursor.close();
        return idResult;
    }

    @Override
    public boolean isSupported(Context context) {
        return context == null ? false : (boolean)(((Boolean)this.presenceCheck.invoke(new Object[]{context})));
    }
}
