package log;

/**
 * Interface implemented for logging.
 */
public interface LogProcessor {
    void process(LogMessage log);
}
