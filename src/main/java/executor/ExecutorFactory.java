package executor;

/**
 * Computes a value once, from the arguments of the first invoke, and hands the same value to
 * every later invoke.
 */
public abstract class ExecutorFactory {

    private volatile boolean computed;
    private Object value;

    public abstract Object compute(Object[] args);

    public final Object invoke(Object... args) {
        if (!computed) {
            synchronized (this) {
                if (!computed) {
                    value = compute(args);
                    computed = true;
                }
            }
        }
        return value;
    }
}
