/*
 * Picks the newer or the legacy TextCodec decryption according to the version that VersionHelper
 * reports.
 */
package app.data;

import android.content.Context;

import q4.TextCodec;

public abstract class StringOpDispatch {
    public static String pickByVersion(Context ctx, String input, String key) {
        int ver = VersionHelper.getVersion(ctx);
        // The threshold is inclusive: version 40100 uses decryptNew, and 40099 uses decryptLegacy.
        return ver >= 40100 ? TextCodec.decryptNew(input, key) : TextCodec.decryptLegacy(input, key);
    }
}
