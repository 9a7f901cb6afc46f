package ad.preload;

import android.content.Context;

import java.util.List;

/**
 * What PreloadTask runs: one cache load of the given items. No loader of this shape is in the
 * tree, and nothing starts a PreloadTask.
 */
public interface AdCacheLoader {
    void load(Context context, List items, boolean flag);
}
