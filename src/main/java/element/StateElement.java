package element;

/**
 * A named element that takes commands and state values: "true", "false" or "toggle" for its
 * visible/enabled state, and values passed down the layout.
 */
public interface StateElement {
    String getName();

    void handleCommand(String command);

    void setBooleanValue(String value);

    void propagateValue(String value);
}
