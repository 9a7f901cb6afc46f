/*
 * Declares logging calls as overloads that differ in whether they take an int level, a list of
 * tags and a Throwable, plus setAppId. Every other call takes a message string and varargs
 * parameters.
 */
package log;

import java.util.List;

/**
 * 日志输出
 */
public interface Logger {

    /**
     * In DefaultLogger, both debug calls reach logInternal at level 0 with code 1, and both info
     * calls reach it with code 3.
     */
    void debug(String str, Object... param);

    void debugTagged(List<String> tags, String str, Object... param);

    void info(String str, Object... param);

    void infoTagged(List<String> tags, String str, Object... param);

    void logAt(int level, String str, Object... param);

    void logTaggedAt(int level, List<String> tags, String str, Object... param);

    void logAtLevel(int level, String str, Object... param);

    void logWithLevel(int level, String str, Object... param);

    void logTaggedLevel(int level, List<String> tags, String str, Object... param);

    void logTagged(int level, List<String> tags, String str, Object... param);

    void verbose(String str, Object... param);

    void verboseTagged(String str, Object... param);

    void errorTagged(List<String> tags, String str, Throwable t, Object... param);

    void logAtThrowable(int level, String str, Throwable t, Object... param);

    /**
     * In DefaultLogger this is the only call that ends at code 5.
     */
    void error(String str, Throwable t, Object... param);

    void warnThrowable(String str, Throwable t, Object... param);

    void fatalTagged(List<String> tags, String str, Object... param);

    void logTaggedThrowable(int level, List<String> tags, String str, Throwable t, Object... param);

    void setAppId(String appId);

}
