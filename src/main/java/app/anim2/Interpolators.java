/*
 * Shared interpolator instances plus float and int linear blending helpers; interpolateClamped
 * maps a value within a range onto a blend of two outputs, pinned at either end.
 */
package app.anim2;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

/**
 * A set of common or useful interpolators.
 * 内插器
 */
public abstract class Interpolators {

    public static final TimeInterpolator linearInterpolator = new LinearInterpolator();

    public static final TimeInterpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();

    public static final TimeInterpolator fastOutLinearInInterpolator = new FastOutLinearInInterpolator();

    public static final TimeInterpolator linearOutSlowInInterpolator =
            new LinearOutSlowInInterpolator();

    public static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * At or below the lower bound gives src1, at or above the upper gives src2; between, bounds
     * 0..10 with value 5 and outputs 100..200 give 150. Equal bounds never reach the division,
     * since one of the first two branches always catches the value.
     */
    public static float interpolateClamped(float src1, float src2, float valueLowerBound, float valueUpperBound, float value) {
        return value <= valueLowerBound ? src1
                : value >= valueUpperBound ? src2
                : lerp(src1, src2, (value - valueLowerBound) / (valueUpperBound - valueLowerBound));
    }

    public static float lerp(float a, float b, float t) {
        return a + t * (b - a);
    }

    public static int lerpInt(int a, int b, float t) {
        // Only the offset is rounded, so lerpInt(0, 3, 0.5f) gives 0 + round(1.5) = 2.
        return a + Math.round(t * (b - a));
    }

}
