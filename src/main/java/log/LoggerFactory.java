package log;

/**
 * Creates a logger on the first get and hands the same one to every later get.
 */
public abstract class LoggerFactory {

    private volatile Logger logger;

    public abstract Logger create(Object... options);

    public Logger get(Object... options) {
        if (logger == null) {
            synchronized (this) {
                if (logger == null) {
                    logger = create(options);
                }
            }
        }
        return logger;
    }
}
