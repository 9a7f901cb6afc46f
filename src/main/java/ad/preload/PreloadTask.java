/*
 * Wraps a cache load in a Runnable so it can run elsewhere, passing the stored context and item
 * list to AdCacheLoader.load with the flag set to true.
 */
package ad.preload;

import android.content.Context;

import java.util.List;

public class PreloadTask implements Runnable {

    public final Context context;
    public final List items;
    public final AdCacheLoader loader;

    public PreloadTask(AdCacheLoader adCacheLoader, Context context, List list) {
        this.loader = adCacheLoader;
        this.context = context;
        this.items = list;
    }

    @Override
    public void run() {
        loader.load(context, items, true);
    }
}
