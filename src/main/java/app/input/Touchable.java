package app.input;

/**
 * A touch area of the template (a button or a slider), fed by the root view in its coordinates.
 */
public interface Touchable {
    boolean isHidden();

    boolean contains(float x, float y);

    void onPress(float x, float y);

    void onDrag(float x, float y);

    void onRelease(float x, float y);

    void onClick();

    void onDoubleClick();

    void onHover(float x, float y);
}
