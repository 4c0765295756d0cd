package com.jx.sleep_shus.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView whose number counts up from 0 to a new value.
 */
public class NumberRollingView extends AppCompatTextView {
    private static final long DURATION = 1000;
    private ValueAnimator animator;

    public NumberRollingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Counts the shown number from 0 up to numberText and ends showing numberText exactly. Text
     * that is not a whole number (e.g. "" when no score is saved) is shown as it is, at once. A
     * new call cuts the running count short.
     */
    public void startNumAnim(final String numberText) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        int target;
        try {
            target = Integer.parseInt(numberText.trim());
        } catch (NumberFormatException e) {
            setText(numberText);
            return;
        }
        animator = ValueAnimator.ofInt(0, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setText(numberText);
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Jumps to the final text instead of running on with no window.
        if (animator != null) {
            animator.end();
        }
        super.onDetachedFromWindow();
    }
}
