package app.anim

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View

/**
 * The call-to-action button's pulse on native ads: a repeating bounce (SineBounceInterpolator) of
 * the view's scale. The agent-1 renderers call showAnimator/cancelAnimator, the agent-20 ones
 * AnimatorFactory.
 */
object AdAnimHelper {

    fun showAnimator(view: View): Animator {
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.12f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.12f)
        )
        animator.duration = 1200
        animator.interpolator = SineBounceInterpolator()
        animator.repeatCount = ValueAnimator.INFINITE
        animator.start()
        return animator
    }

    fun cancelAnimator(animator: Animator?) {
        animator?.cancel()
    }

    object AnimatorFactory {
        fun createAnimator(view: View): Animator = showAnimator(view)

        fun cancelAnimator(animator: Animator?) = AdAnimHelper.cancelAnimator(animator)
    }
}
