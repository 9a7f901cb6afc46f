/*
 * Holds the one shared DedupManager, built when the class loads.
 */
package dedup;

public final class DedupManagerHolder {
    public static final DedupManager INSTANCE = new DedupManager();

    private DedupManagerHolder() {
    }
}
