/*
 * Draws expanding, fading circles behind the layout's children for as long as an animator is held.
 * startRippleAnimation creates an endless linear 0..1 animator whose updates store phase and
 * invalidate. dispatchDraw reads phase to place the circles before the children draw.
 * stopRippleAnimation, also run on detach, cancels and drops the animator. A non-null animator is
 * the only running flag.
 */
package com.jx.sleep_shus.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that, while running, draws circles growing out from its centre and fading,
 * behind its children.
 */
public class RippleBackground extends RelativeLayout {
    private static final int RIPPLE_COUNT = 3;
    private static final long DURATION = 3000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Position in the current three-second cycle, from 0 to 1, written by the animator and read by
     * dispatchDraw.
     */
    private float phase;

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#8A6FDF"));
    }

    public void startRippleAnimation() {
        // A second start while running is ignored, so only one animator ever drives phase.
        if (isRippleAnimationRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopRippleAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Redraws once more so the circles disappear now that animator is null.
        invalidate();
    }

    public boolean isRippleAnimationRunning() {
        return animator != null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (animator != null) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float maxRadius = Math.min(cx, cy);
            // The circles are spread evenly over one cycle; each grows from 0 to the smaller
            // half-side of the view and fades out as it grows.
            for (int i = 0; i < RIPPLE_COUNT; i++) {
                // Worked example: phase 0.5 gives p = 0.5, 0.833 and 0.167 (0.5 + 2/3 = 1.167
                // wraps round). The radii are then a half, five-sixths and one-sixth of maxRadius,
                // with alpha 64, 21 and 106.
                float p = (phase + (float) i / RIPPLE_COUNT) % 1f;
                paint.setAlpha((int) (0x80 * (1f - p)));
                canvas.drawCircle(cx, cy, maxRadius * p, paint);
            }
        }
        // The children draw after the circles, so they sit on top of them.
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRippleAnimation();
        super.onDetachedFromWindow();
    }
}
