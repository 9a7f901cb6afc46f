/*
 * Fetches the oaid by calling the getOAID method through a content provider client and reading a
 * bundle that holds a code and an id. isSupported looks only at the OS version, not at whether the
 * provider exists.
 */
package app.binder;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;

import provider.IdProvider;

public final class NubiaIdProvider implements IdProvider {
    @Override
    public IdResult fetchId(Context context) {
        Uri uri = Uri.parse("content://cn.nubia.identity/identity");
        try {
            ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
            if(client == null) {
                return null;
            }

            BaseBundle bundle;
            try {
                bundle = client.call("getOAID", null, null);
            } finally {
                // The client is closed whether or not call throws, before the bundle is examined.
                client.close();
            }
            if(bundle == null) {
                return null;
            }
            // Only code 0 counts as success; any other code returns null, including the -1 default
            // used when the key is absent.
            if(bundle.getInt("code", -1) == 0) {
                IdResult idResult = new IdResult();
                idResult.oaid = bundle.getString("id");
                return idResult;
            }

            TextUtils.isEmpty(bundle.getString("message"));
            return null;
        }
        catch(Exception e) {
            e.getMessage();
            return null;
        }
    }

    @Override
    public boolean isSupported(Context context) {
        // True on API 29 and above, since P is API 28.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }
}
