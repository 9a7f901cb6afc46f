/*
 * Provides four shared ThreadLocal slots and a duration-assertion flag that is always false.
 */
package app.util3;

public abstract class ThreadLocalHolder {
    public static final boolean durationAssertionsEnabled = false;

    public static final ThreadLocal[] threadLocals;

    public static final boolean getDurationAssertionsEnabled() {
        return durationAssertionsEnabled;
    }

    static {
        // Slots 0 to 3 are all filled when the class initializes, before any code can read the
        // array.
        threadLocals = new ThreadLocal[4];
        for (int i = 0; i < 4; ++i) threadLocals[i] = new ThreadLocal<>();
    }
}
