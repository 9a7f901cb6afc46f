/*
 * Plays animators together in one AnimatorSet, first inserting a silent animator that lasts until
 * the latest of them ends, so the set's run covers them all; the caller's list gains that entry at
 * index 0.
 */
package app.anim2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import java.util.List;

public abstract class AnimatorUtils {

    /**
     * 在列表头部加入一个时长覆盖所有动画的空动画，然后一起播放
     *
     * @param set      要播放的动画集合
     * @param builders 动画列表
     */
    public static void playTogetherWithPadding(AnimatorSet set, List builders) {
        int size = builders.size();
        long duration = 0;
        for (int i = 0; i < size; i++) {
            Animator a = (Animator) builders.get(i);
            // End time is start delay plus duration: delays 100 and 0 with durations 300 and 500
            // give 500.
            duration = Math.max(duration, a.getStartDelay() + a.getDuration());
        }
        Animator padding = ValueAnimator.ofInt(0, 0);
        padding.setDuration(duration);
        builders.add(0, padding);
        set.playTogether(builders);
    }

}
