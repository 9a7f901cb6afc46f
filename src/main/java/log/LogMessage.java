package log;

import java.util.Arrays;
import java.util.List;

/**
 * One log call: level, the path it came by (see DefaultLogger), tags, text with its parameters,
 * an optional throwable, and the app id of the logger.
 */
public class LogMessage {
    public final int level;
    public final int path;
    public final List<String> tags;
    public final Throwable throwable;
    public final String message;
    public final Object[] params;
    public final String appId;
    public final long time = System.currentTimeMillis();
    public final String thread = Thread.currentThread().getName();

    public LogMessage(int level, int path, List<String> tags, Throwable throwable, String message, Object[] params, String appId) {
        this.level = level;
        this.path = path;
        this.tags = tags;
        this.throwable = throwable;
        this.message = message;
        this.params = params;
        this.appId = appId;
    }

    /**
     * The text with each "{}" replaced by the next parameter; parameters left over are appended.
     */
    public String format() {
        String text = String.valueOf(message);
        if (params == null || params.length == 0) return text;
        StringBuilder sb = new StringBuilder();
        int i = 0, from = 0, at;
        while (i < params.length && (at = text.indexOf("{}", from)) >= 0) {
            sb.append(text, from, at).append(params[i++]);
            from = at + 2;
        }
        sb.append(text.substring(from));
        if (i < params.length) sb.append(' ').append(Arrays.toString(Arrays.copyOfRange(params, i, params.length)));
        return sb.toString();
    }
}
