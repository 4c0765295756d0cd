/*
 * Draws a grey rounded track with an accent rounded fill whose width follows shown. setProgress
 * clamps the target, cancels any running animator and starts a new 800 ms animator from shown to
 * the target. Each update stores shown and redraws, so a call made mid-slide carries on from where
 * the bar is rather than jumping. onMeasure asks for 200dp by 8dp plus padding.
 */
package com.jx.sleep_shus.view.bar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar (0..100) that slides from the value it shows to each new value.
 */
public class AnimatedProgressBar extends View {
    private static final int MAX = 100;
    private static final long DURATION = 800;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    /** The value drawn now, between the old and the new progress while animating. */
    private float shown = 0;
    private ValueAnimator animator;

    public AnimatedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.parseColor("#DDDDDD"));
        progressPaint.setColor(Color.parseColor("#8A6FDF"));
    }

    /**
     * Animates the bar from its current value to progress (clamped to 0..100).
     */
    public void setProgress(int progress) {
        int target = Math.max(0, Math.min(MAX, progress));
        if (animator != null) {
            // cancel leaves shown at its last animated value, and the new animator starts from
            // there.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(shown, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shown = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (200 * density) + getPaddingLeft() + getPaddingRight();
        int h = (int) (8 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Using half the height as the corner radius gives fully round ends.
        float r = (bottom - top) / 2;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, r, r, trackPaint);
        // At 0 only the track is drawn.
        if (shown > 0) {
            // Worked example: a 400px-wide content area with shown at 37.5 fills 150px from the
            // left.
            rect.set(left, top, left + (right - left) * shown / MAX, bottom);
            canvas.drawRoundRect(rect, r, r, progressPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Jumps to the final value instead of running on with no window.
        if (animator != null) {
            // end sets the final value through the update listener, so shown holds the target if
            // the view is attached and drawn again.
            animator.end();
        }
        super.onDetachedFromWindow();
    }
}
