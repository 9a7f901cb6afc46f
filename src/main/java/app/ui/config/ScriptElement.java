/*
 * Evaluates an expression and hands its result to a named script in the context. parse reads the
 * name, expression, condition, delay and delayCondition attributes, and builds an ElementAttribute
 * for the expression. apply evaluates the condition and, when it is nonzero, runs scriptRunner at
 * once or posts it with a Handler after delay milliseconds. The runner re-evaluates the expression
 * each time it runs and passes the text of the resulting float to runScript.
 */
package app.ui.config;

import android.os.Handler;

import org.xmlpull.v1.XmlPullParser;

import attribute.ElementAttribute;
import engine.AdContext;

public class ScriptElement
extends ActionElement {
    public String expression;
    public ElementAttribute expressionValue;
    public String name;
    public Runnable scriptRunner = new Runnable(){

        @Override
        public void run() {
            ScriptElement.this.expressionValue.evaluate(null, null);
            // String concatenation gives Java's float text, so a result of 3 is passed as "3.0".
            String value = "" + ScriptElement.this.expressionValue.getValue();
            ScriptElement.this.context.runScript(ScriptElement.this.name, value);
        }
    };

    public ScriptElement(AdContext adContext) {
        super(adContext);
    }

    public static ElementAttribute getExpressionValue(ScriptElement element) {
        return element.expressionValue;
    }

    public static String getName(ScriptElement element) {
        return element.name;
    }

    @Override
    public void apply() {
        this.condition.evaluate(null, null);
        if (this.condition.getValue() != 0.0f) {
            // The run is deferred only when delayCondition reads exactly 1 and delay is nonzero.
            boolean delayed = this.delayCondition.getValue() == 1.0f;
            if (!delayed || this.delay == 0) {
                this.scriptRunner.run();
            } else {
                // The no-argument Handler binds to the calling thread's Looper, so a delayed apply
                // must be called on a thread that has one. Without a Looper the constructor
                // throws.
                new Handler().postDelayed(this.scriptRunner, this.delay);
            }
        }
    }

    @Override
    public boolean parse(XmlPullParser xmlPullParser, String tagName) {
        try {
            String delayValue;
            this.name = xmlPullParser.getAttributeValue(null, "name");
            this.expression = xmlPullParser.getAttributeValue(null, "expression");
            // Built from the raw expression text with 0 as its fourth argument, while condition
            // and delayCondition use 1.
            this.expressionValue = new ElementAttribute(this.context, null, this.expression, 0.0f, null, false);
            this.condition = new ElementAttribute(this.context, null, xmlPullParser.getAttributeValue(null, "condition"), 1.0f, null, false);
            delayValue = xmlPullParser.getAttributeValue(null, "delay");
            if (delayValue != null) {
                // A non-numeric delay throws, and parse then returns false.
                this.delay = Integer.parseInt(delayValue);
            }
            this.delayCondition = new ElementAttribute(this.context, null, xmlPullParser.getAttributeValue(null, "delayCondition"), 1.0f, null, false);
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
