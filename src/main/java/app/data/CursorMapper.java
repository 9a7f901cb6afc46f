/*
 * Turns Android database cursor rows into maps from column name to a typed Java value. readRow
 * reads the current row, and readAllRows walks from the first row and folds every row into one
 * map. readAndClose wraps readAllRows, always closes the cursor, and returns null instead of
 * throwing.
 */
package app.data;

import android.database.Cursor;

import app.util.Logger;

import java.util.HashMap;
import java.util.Map;

public abstract class CursorMapper {
    // Merges every row into one map; later rows overwrite earlier values of the same column.
    public static Map<String,Object> readAllRows(Cursor cursor) {
        Map<String,Object> resultMap = new HashMap<>();
        // A null or empty cursor yields an empty map, not null.
        if (cursor != null && cursor.getCount() > 0) {
            boolean movedToFirst = cursor.moveToFirst();
            if (movedToFirst) {
                do {
                    Map<String,Object> rowData = readRow(cursor);
                    resultMap.putAll(rowData);
                } while (cursor.moveToNext());
            }
        }
        return resultMap;
    }

    public static Map<String,Object> readRow(Cursor cursor) {
        Map<String,Object> rowMap = new HashMap<>();
        String[] columnNames = cursor.getColumnNames();
        // Reads only the row the cursor is on; the caller positions it. For example, id INTEGER 5
        // and name NULL give {id=5L}, with no key for name.
        for (String colName : columnNames) {
            int index = cursor.getColumnIndex(colName);
            int type = cursor.getType(index);
            // Cursor.FIELD_TYPE_INTEGER, FIELD_TYPE_FLOAT, FIELD_TYPE_STRING, FIELD_TYPE_BLOB; nulls are skipped
            switch (type) {
                case 1:
                    rowMap.put(colName, cursor.getLong(index));
                    break;
                case 2:
                    rowMap.put(colName, cursor.getDouble(index));
                    break;
                case 3:
                    rowMap.put(colName, cursor.getString(index));
                    break;
                case 4:
                    rowMap.put(colName, cursor.getBlob(index));
                    break;
            }
        }
        return rowMap;
    }

    public static Map readAndClose(Cursor cursor) {
        // Null means no cursor, an already closed cursor or a failed read; a failure to close is
        // only logged.
        if (cursor == null || cursor.isClosed()) {
            return null;
        }
        try {
            return readAllRows(cursor);
        } catch (Throwable e) {
            Logger.error("ResponseUtil", e);
            return null;
        } finally {
            try {
                cursor.close();
            } catch (Throwable e) {
                Logger.error("ResponseUtil", e);
            }
        }
    }
}
