package element;

import engine.AdContext;

/**
 * A node of the template's layout: a group ({@code app.layout.LayoutContainer}) or an element view
 * ({@code com.zk.adengine.lk_view.BaseElement}). Groups pass their own property changes down
 * through {@link #onPropertyChanged}; animations drive the extra values, translation and size.
 */
public interface LayoutElement {
    AdContext getEngineUtil();

    String getName();

    /** A property of the parent group changed ("x", "alpha", "visibility", ...). */
    void onPropertyChanged(String key);

    void setActive(float active);

    void setVisibility(float visibility);

    void setExtraAlpha(float alpha);

    void setExtraRotation(float rotation);

    void setExtraRotationX(float rotation);

    void setExtraRotationY(float rotation);

    /** Shift set by a position animation. */
    void setTranslation(float x, float y);

    /** Shift set by the owner of a state (a slider moving its handle). */
    void setOffset(float x, float y);

    void setSize(float width, float height);

    void onLayoutChanged(float scaleX, float scaleY);

    /** Resets the animations without starting them. */
    void start();

    void play();

    void stop();
}
