/*
 * Runs one endlessly repeating vertical float per child, staggered across one float period, and
 * keeps every animator so stop() can cancel them all.
 */
package com.evrivio.ledclock.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the balloon cover: start() sets each child balloon floating up from below the view to
 * above it, one after another, until stop().
 */
public class ShuffleView extends FrameLayout {
    private static final int FLOAT_MILLIS = 2500;
    private final List<Animator> animators = new ArrayList<>();

    public ShuffleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Cancelling first means a second start() replaces the running animators instead of adding
        // a second set on the same balloons.
        stop();
        int height = getResources().getDisplayMetrics().heightPixels;
        for (int i = 0; i < getChildCount(); i++) {
            View balloon = getChildAt(i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(balloon, View.TRANSLATION_Y, height, -height);
            animator.setDuration(FLOAT_MILLIS);
            // Multiplication comes before the integer division, so four children get delays of 0,
            // 625, 1250 and 1875 ms. With zero children the loop never runs, so the divisor is
            // never zero.
            animator.setStartDelay(i * FLOAT_MILLIS / getChildCount());
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.start();
            animators.add(animator);
        }
    }

    public void stop() {
        for (Animator animator : animators) {
            animator.cancel();
        }
        animators.clear();
    }
}
