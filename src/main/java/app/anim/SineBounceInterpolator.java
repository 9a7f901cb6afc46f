/*
 * Maps animation progress to a rise-and-fall curve: a sine ease from 0 up to 1 over the first
 * third, then a squared sine falling back to 0.
 */
package app.anim;

import android.animation.TimeInterpolator;

public final class SineBounceInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float t) {
        t *= 6;
        float bounce = 0.333333333f;
        if (t >= 0 && t < (1 - (1 - bounce)) * 6) {
            return (float) (0.5f + 0.5 * Math.sin(3.1416f / (bounce * 6) * (t - bounce * 6 / 2 - 0)));
        }
        else if (t >= (1 - (1 - bounce)) * 6 && t < 6) {
            return (float)Math.pow(0.5f + 0.5 * Math.sin(3.1416f / ((1 - bounce) * 6) * (t - (3 - bounce) * 6 / 2 - 0)), 2);
        }
        // Inputs below 0, or at 1 and above, return 0.
        return 0F;
    }
}
