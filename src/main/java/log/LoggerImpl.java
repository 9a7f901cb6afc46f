package log;

/**
 * The logger DefaultLogger's factory makes.
 */
public class LoggerImpl extends DefaultLogger {
}
