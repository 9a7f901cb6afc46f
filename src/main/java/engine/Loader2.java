/*
 * Forwards a context and ad request to the loader returned by AdLoaders.instance().
 */
package engine;

import android.content.Context;

import request.AdRequest;

import loader.AdLoaders;

public abstract class Loader2 extends Base {
    public static void load(Context context, AdRequest adRequest) {
        AdLoaders.instance().load(context, adRequest);
    }
}
