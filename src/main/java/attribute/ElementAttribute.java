/*
 * Parses the expression once into a tree of lambdas and evaluates it to a float, falling back to
 * the default when the text is empty, fails to parse, or throws while evaluating. The constructor
 * collects each #variable the expression names and passes this object to the context's variable
 * cache as the callback for it; accept leads to evaluate, which notifies listeners only when the
 * result changes. Parser is an inner class so the variable nodes it builds can read the context
 * through variable. The value field is volatile and listeners live in a copy-on-write list, so
 * listeners may be added while a notification runs.
 */
package attribute;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.binding.xml.ValueCallback2;
import engine.AdContext;

/**
 * A numeric attribute of a template element, given as an expression: numbers, {@code #variable}
 * (an engine variable: sensor values, element states, script results), + - * / %, comparisons
 * (== != &lt; &lt;= &gt; &gt;=, or eq/ne/lt/le/gt/ge), && || !, and min, max, abs, int, sqrt, sin,
 * cos, ifelse(c,a,b). A missing or unreadable expression gives the default. Dimensions (scaled)
 * are multiplied by the context's scale (engine width / the template's screenWidth). The value is
 * evaluated again whenever a variable it reads changes; listeners hear every change, and also the
 * current value when they are added.
 */
public class ElementAttribute implements ValueCallback2 {

    /** Hears an attribute's name and new value. */
    public interface PropertyListener {
        void updateProperty(String name, float value);
    }

    public AdContext context;
    public String name;
    public String expression;
    public float defaultValue;
    public boolean scaled;
    public volatile float value;
    public final List<PropertyListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Null when the expression is missing or failed to parse; compute then gives defaultValue.
     */
    private Node root;

    public ElementAttribute(AdContext context, String name, String expression, float defaultValue,
                            PropertyListener listener, boolean scaled) {
        this.context = context;
        this.name = name;
        this.expression = expression;
        this.defaultValue = defaultValue;
        this.scaled = scaled;
        // Filled by the Parser with each #name it reads, once per occurrence.
        List<String> variables = new ArrayList<>();
        if (expression != null && expression.trim().length() > 0) {
            try {
                root = new Parser(expression, variables).parse();
            } catch (RuntimeException e) {
                root = null;
            }
        }
        // Computed before registering for variables and before the first listener, so both start
        // from a value that already reflects the expression.
        value = compute();
        // Only a parsed expression registers, so an attribute left at its default never
        // re-evaluates.
        if (root != null && context != null) {
            for (String variable : variables) {
                context.variableCache.fetch(variable, this);
            }
        }
        if (listener != null) {
            // Added last so the listener is called once with the finished initial value.
            addListener(listener);
        }
    }

    public float getValue() {
        return value;
    }

    public float get() {
        return value;
    }

    public void setValue(float newValue) {
        // Same value, no notification; unlike evaluate, NaN replacing NaN still notifies, because
        // NaN never equals itself.
        if (newValue == value) return;
        value = newValue;
        notifyListeners();
    }

    /** Evaluates the expression again (both arguments may be null: they only name the cause). */
    public void evaluate(String changedValue, String changedVariable) {
        float newValue = compute();
        // The NaN check keeps a result that stays NaN, such as 0/0, from notifying on every
        // re-evaluation.
        if (newValue != value && !(Float.isNaN(newValue) && Float.isNaN(value))) {
            value = newValue;
            notifyListeners();
        }
    }

    @Override
    public void accept(String changedValue, String variableName) {
        evaluate(changedValue, variableName);
    }

    public void addListener(PropertyListener listener) {
        listeners.add(listener);
        listener.updateProperty(name, value);
    }

    private void notifyListeners() {
        for (PropertyListener listener : listeners) {
            listener.updateProperty(name, value);
        }
    }

    private float compute() {
        if (root == null) return defaultValue;
        float v;
        try {
            v = root.eval();
        } catch (RuntimeException e) {
            // Errors during evaluation, such as too few arguments to a function, give the default,
            // which is never scaled.
            return defaultValue;
        }
        // Only an evaluated result is scaled: with scale 1.5 an expression giving 100 yields 150.
        return scaled && context != null ? v * context.scale : v;
    }

    private float variable(String variableName) {
        if (context == null) return 0;
        String text = context.variableCache.resolveValue(variableName);
        try {
            // An unknown, empty or non-numeric variable reads as 0, so #name + 1 then gives 1.
            return text == null || text.isEmpty() ? 0 : Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private interface Node {
        float eval();
    }

    /** Recursive-descent reader of the expression text into a tree of nodes. */
    private final class Parser {
        private final String s;
        private final List<String> variables;
        private int pos;

        Parser(String s, List<String> variables) {
            this.s = s;
            this.variables = variables;
        }

        Node parse() {
            Node n = or();
            skip();
            // Text left after a complete expression, as in "2px", is an error rather than being
            // ignored.
            if (pos != s.length()) throw new IllegalArgumentException("unexpected '" + s.substring(pos) + "' in " + s);
            return n;
        }

        private void skip() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
        }

        /**
         * Matches a prefix of the remaining text, so callers must try longer tokens before shorter
         * ones.
         */
        private boolean eat(String token) {
            skip();
            if (s.startsWith(token, pos)) {
                pos += token.length();
                return true;
            }
            return false;
        }

        /**
         * Levels from loosest to tightest binding: or, and, compare, add, mul, unary, primary.
         * Each loop makes its operators left-associative, so 8-3-2 is (8-3)-2 = 3.
         */
        private Node or() {
            Node left = and();
            while (eat("||")) {
                final Node a = left, b = and();
                // Short-circuits as in Java; the result is always 1 or 0.
                left = () -> a.eval() != 0 || b.eval() != 0 ? 1 : 0;
            }
            return left;
        }

        private Node and() {
            Node left = compare();
            while (eat("&&")) {
                final Node a = left, b = compare();
                left = () -> a.eval() != 0 && b.eval() != 0 ? 1 : 0;
            }
            return left;
        }

        /**
         * Allows at most one comparison per level, so a<b<c leaves "<c" unread and parse rejects
         * it, while (a<b)<c is accepted. Two-character operators come first so "<=" is not read as
         * "<".
         */
        private Node compare() {
            final Node a = add();
            for (String op : new String[]{"==", "!=", "<=", ">=", "<", ">"}) {
                if (eat(op)) {
                    return binary(op, a, add());
                }
            }
            return a;
        }

        private Node add() {
            Node left = mul();
            while (true) {
                if (eat("+")) left = binary("+", left, mul());
                else if (eat("-")) left = binary("-", left, mul());
                else return left;
            }
        }

        private Node mul() {
            Node left = unary();
            while (true) {
                if (eat("*")) left = binary("*", left, unary());
                else if (eat("/")) left = binary("/", left, unary());
                else if (eat("%")) left = binary("%", left, unary());
                else return left;
            }
        }

        private Node unary() {
            if (eat("-")) {
                final Node a = unary();
                // Unary operators nest: --2 is 2 and !!3 is 1.
                return () -> -a.eval();
            }
            if (eat("!")) {
                final Node a = unary();
                return () -> a.eval() == 0 ? 1 : 0;
            }
            return primary();
        }

        private Node primary() {
            skip();
            if (eat("(")) {
                Node n = or();
                if (!eat(")")) throw new IllegalArgumentException("missing ) in " + s);
                return n;
            }
            if (eat("#")) {
                final String variableName = identifier();
                // A name used twice is listed twice.
                variables.add(variableName);
                return () -> variable(variableName);
            }
            char c = pos < s.length() ? s.charAt(pos) : 0;
            // Digits and dots only, with no exponent; a second dot, as in 1.2.3, makes parseFloat
            // throw.
            if (Character.isDigit(c) || c == '.') {
                int start = pos;
                while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) pos++;
                final float number = Float.parseFloat(s.substring(start, pos));
                return () -> number;
            }
            String function = identifier();
            List<Node> args = new ArrayList<>();
            // A bare name without "(" is rejected, so words like eq work only in function form,
            // eq(a,b).
            if (!eat("(")) throw new IllegalArgumentException("unknown name " + function + " in " + s);
            if (!eat(")")) {
                do {
                    args.add(or());
                } while (eat(","));
                if (!eat(")")) throw new IllegalArgumentException("missing ) in " + s);
            }
            return call(function, args.toArray(new Node[0]));
        }

        private String identifier() {
            skip();
            int start = pos;
            while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || s.charAt(pos) == '_' || s.charAt(pos) == '.')) pos++;
            if (start == pos) throw new IllegalArgumentException("name expected in " + s);
            return s.substring(start, pos);
        }
    }

    private static Node binary(String op, final Node a, final Node b) {
        switch (op) {
            case "+": return () -> a.eval() + b.eval();
            case "-": return () -> a.eval() - b.eval();
            case "*": return () -> a.eval() * b.eval();
            // Float division: dividing by zero gives infinity or NaN, not an exception.
            case "/": return () -> a.eval() / b.eval();
            case "%": return () -> a.eval() % b.eval();
            // The word forms are reached only through call's default case, as two-argument
            // functions.
            case "==": case "eq": return () -> a.eval() == b.eval() ? 1 : 0;
            case "!=": case "ne": return () -> a.eval() != b.eval() ? 1 : 0;
            case "<": case "lt": return () -> a.eval() < b.eval() ? 1 : 0;
            case "<=": case "le": return () -> a.eval() <= b.eval() ? 1 : 0;
            case ">": case "gt": return () -> a.eval() > b.eval() ? 1 : 0;
            case ">=": case "ge": return () -> a.eval() >= b.eval() ? 1 : 0;
            default: throw new IllegalArgumentException("unknown operator " + op);
        }
    }

    private static Node call(String function, final Node[] a) {
        switch (function) {
            // Argument counts are not checked here: min(1) parses but throws when evaluated, and
            // compute then returns the default.
            case "min": return () -> Math.min(a[0].eval(), a[1].eval());
            case "max": return () -> Math.max(a[0].eval(), a[1].eval());
            case "abs": return () -> Math.abs(a[0].eval());
            // The cast truncates toward zero: int(-2.7) is -2.
            case "int": return () -> (int) a[0].eval();
            case "sqrt": return () -> (float) Math.sqrt(a[0].eval());
            case "sin": return () -> (float) Math.sin(a[0].eval());
            case "cos": return () -> (float) Math.cos(a[0].eval());
            case "not": return () -> a[0].eval() == 0 ? 1 : 0;
            case "ifelse": return () -> a[0].eval() != 0 ? a[1].eval() : a[2].eval();
            default:
                // Any other two-argument name must be an operator word that binary knows, or it
                // fails there at parse time.
                if (a.length != 2) throw new IllegalArgumentException("unknown function " + function);
                return binary(function, a[0], a[1]);
        }
    }
}
