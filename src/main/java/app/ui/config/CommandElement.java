/*
 * Runs one named command from an XML action element. parse reads the command, condition, delay and
 * delayCondition attributes from the current tag. apply evaluates the condition and, when it is
 * nonzero, either runs commandRunner at once or posts it to the main looper. "unlock" and
 * "vibrate" both vibrate for 50 ms, and "unlock" also unlocks the sound manager. Any other command
 * goes to the sound manager with this element's duration and the extender's text.
 */
package app.ui.config;

import android.os.Handler;
import android.os.Looper;

import org.xmlpull.v1.XmlPullParser;

import attribute.ElementAttribute;
import engine.AdContext;

public class CommandElement extends ActionElement { public String command;
  public Runnable commandRunner = new Runnable()
  {
    @Override
    public void run()
    {
      // If the tag has no command attribute, command stays null and the runner does nothing.
      if (CommandElement.getCommand(CommandElement.this) == null) {
        return;
      }
      if (CommandElement.getCommand(CommandElement.this).equals("unlock")) {
        CommandElement.this.context.vibrate(50L);
        CommandElement.this.context.soundManager.unlock();
      } else if (CommandElement.getCommand(CommandElement.this).equals("vibrate")) {
        CommandElement.this.context.vibrate(50L);
      } else {
        // The tag passed on is null when no extender is attached.
        String tag = (CommandElement.this.extender != null) ? CommandElement.this.extender.getText() : null;
        CommandElement.this.context.soundManager.handleCommand(CommandElement.getCommand(CommandElement.this), CommandElement.this.duration, tag);
      }
    }
  };

  public CommandElement(AdContext adContext) {
    super(adContext);
  }

  public static String getCommand(CommandElement element) {
    return element.command;
  }

  @Override
  public void apply() {
    this.condition.evaluate(null, null);
    if (this.condition.getValue() != 0.0F) {
      // The runner is deferred only when delayCondition's value is exactly 1 and delay is nonzero.
      // For example, delay 500 with value 1 runs it 500 ms later on the main thread, while delay 0
      // runs it at once.
      boolean canExecCmdLater = (this.delayCondition.getValue() == 1.0F);
      if ((!canExecCmdLater) || (this.delay == 0))
        this.commandRunner.run();
      else
        new Handler(Looper.getMainLooper()).postDelayed(this.commandRunner, this.delay);
    }
  }

  @Override
  public boolean parse(XmlPullParser xmlPullParser, String tagName) {
    try {
      this.command = xmlPullParser.getAttributeValue(null, "command");
      this.condition = new ElementAttribute(this.context, null, xmlPullParser.getAttributeValue(null, "condition"), 1.0F, null, false);
      String delayValue = xmlPullParser.getAttributeValue(null, "delay");
      if (delayValue != null) {
        // Text that is not a number throws NumberFormatException, which the catch below turns into
        // a false result.
        this.delay = Integer.parseInt(delayValue);
      }
      this.delayCondition = new ElementAttribute(this.context, null, xmlPullParser.getAttributeValue(null, "delayCondition"), 1.0F, null, false);

      parseBody(xmlPullParser);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
}
