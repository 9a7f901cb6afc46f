/*
 * Implements each message-taking Logger method by forwarding through other variants until the call
 * reaches the inherited logInternal. That call gets a level, a fixed int code, the tags, an
 * optional Throwable, the message and its parameters. Methods without a level parameter pass 0,
 * and those without tags pass null. The code depends on the last method reached, not on the public
 * name: 1 from logTaggedLevel, 2 from logTaggedDefaultAt, 3 from logTaggedAt, 4 from
 * logTaggedThrowable, and 5 only from error.
 */
package log;

import java.util.List;

public class DefaultLogger extends BaseLogger {

    /**
     * The factory ignores its options and builds a LoggerImpl, not a DefaultLogger.
     */
    public static final LoggerFactory factory = new LoggerFactory() {

        @Override
        public Logger create(Object... options) {
            return new LoggerImpl();
        }
    };
    public static Logger getDefault() {
        return factory.get();
    }

    @Override
    public void logTagged(int level, List<String> tags, String str, Object... param) {
        logTaggedThrowable(level, tags, str, null, param);
    }

    @Override
    public void debugTagged(List<String> tags, String str, Object... param) {
        logTaggedLevel(0, tags, str, param);
    }

    @Override
    public void info(String str, Object... param) {
        infoTagged(null, str, param);
    }

    @Override
    public void debug(String str, Object... param) {
        debugTagged(null, str, param);
    }

    @Override
    public void warnThrowable(String str, Throwable t, Object... param) {
        // Routes through errorTagged, so a warning reaches logInternal at level 0 with code 4.
        errorTagged(null, str, t, param);
    }

    @Override
    public void infoTagged(List<String> tags, String str, Object... param) {
        logTaggedAt(0, tags, str, param);
    }

    @Override
    public void logTaggedLevel(int level, List<String> tags, String str, Object... param) {
        logInternal(level, 1, tags, null, str, param);
    }

    @Override
    public void logAtLevel(int level, String str, Object... param) {
        logTagged(level, null, str, param);
    }

    public void logTaggedDefault(List<String> tags, String str, Object... param) {
        logTaggedDefaultAt(0, tags, str, param);
    }

    public void logTaggedDefaultAt(int level, List<String> tags, String str, Object... param) {
        logInternal(level, 2, tags, null, str, param);
    }

    @Override
    public void logAt(int level, String str, Object... param) {
        logTaggedLevel(level, null, str, param);
    }

    @Override
    public void logTaggedThrowable(int level, List<String> tags, String str, Throwable t, Object... param) {
        logInternal(level, 4, tags, t, str, param);
    }

    @Override
    public void verbose(String str, Object... param) {
        // verbose ends at code 4 through warnThrowable, while verboseTagged ends at code 2 with no
        // Throwable.
        warnThrowable(str, null, param);
    }

    @Override
    public void verboseTagged(String str, Object... param) {
        logTaggedDefault(null, str, param);
    }

    @Override
    public void logWithLevel(int level, String str, Object... param) {
        logTaggedAt(level, null, str, param);
    }

    @Override
    public void logTaggedAt(int level, List<String> tags, String str, Object... param) {
        logInternal(level, 3, tags, null, str, param);
    }

    @Override
    public void errorTagged(List<String> tags, String str, Throwable t, Object... param) {
        logTaggedThrowable(0, tags, str, t, param);
    }

    @Override
    public void logAtThrowable(int level, String str, Throwable t, Object... param) {
        logTaggedThrowable(level, null, str, t, param);
    }

    @Override
    public void error(String str, Throwable t, Object... param) {
        logInternal(0, 5, null, t, str, param);
    }

    @Override
    public void fatalTagged(List<String> tags, String str, Object... param) {
        // Passes a null Throwable and so also ends at level 0 with code 4.
        errorTagged(tags, str, null, param);
    }

}
