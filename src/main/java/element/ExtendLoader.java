package element;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.binding.xml.ValueCallback2;
import engine.AdContext;

/**
 * A text attribute that may name string variables as {@code @name} ("@title", "Score: @score").
 * The text is resolved from the engine's variables each time it is read; the listener hears the
 * new text whenever one of those variables changes.
 */
public class ExtendLoader implements ValueCallback2 {

    /** Hears the text after a variable it names has changed. */
    public interface ItemListener {
        void onLoaded(String value);
    }

    private static final Pattern VARIABLE = Pattern.compile("@([A-Za-z_][A-Za-z0-9_.]*)");

    public AdContext context;
    public String text;
    public ItemListener listener;
    public final List<String> variables = new ArrayList<>();

    public ExtendLoader(AdContext context, String text, ItemListener listener) {
        this.context = context;
        this.text = text;
        this.listener = listener;
        if (text == null) return;
        Matcher m = VARIABLE.matcher(text);
        while (m.find()) {
            variables.add(m.group(1));
        }
        for (String variable : variables) {
            context.variableCache.fetch(variable, this);
        }
    }

    public String getValue() {
        if (text == null) return null;
        if (variables.isEmpty()) return text;
        Matcher m = VARIABLE.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String value = context.variableCache.resolveValue(m.group(1));
            m.appendReplacement(out, Matcher.quoteReplacement(value == null ? "" : value));
        }
        m.appendTail(out);
        return out.toString();
    }

    public String getText() {
        return getValue();
    }

    @Override
    public void accept(String value, String variableName) {
        if (listener != null) listener.onLoaded(getValue());
    }
}
