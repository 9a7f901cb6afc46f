package log;

import android.util.Log;

import java.util.List;

/**
 * Every log call ends in logInternal: the message goes to the registered LogProcessors (the
 * common ones and the one of this logger's app id), or to logcat when none is registered.
 */
public abstract class BaseLogger implements Logger {

    public volatile String appId;

    @Override
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void logInternal(int level, int path, List<String> tags, Throwable t, String str, Object... param) {
        LogMessage message = new LogMessage(level, path, tags, t, str, param, appId);
        if (LogProcessors.isEmpty()) {
            String tag = tags == null || tags.isEmpty() ? "Logger" : String.join("|", tags);
            Log.println(t != null ? Log.ERROR : Log.DEBUG, tag, message.format() + (t == null ? "" : "\n" + Log.getStackTraceString(t)));
            return;
        }
        LogProcessors.dispatchToCommon(message);
        LogProcessor app = LogProcessors.getAppProcessor(appId);
        if (app != null) {
            app.process(message);
        }
    }
}
