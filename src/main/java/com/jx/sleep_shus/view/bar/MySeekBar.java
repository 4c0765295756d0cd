package com.jx.sleep_shus.view.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A step bar over the indices 3..20; the label by the thumb shows index × 5 (15..100). A view
 * wider than tall runs left (3) to right (20); one taller than wide runs bottom (3) to top (20).
 * Touching reports onSeekBarClick with the index under the finger on down and on every change
 * while dragging, and onSeekBarStop with the final index on release. setProgress moves the thumb
 * without a callback.
 */
public class MySeekBar extends View {
    private static final int MIN = 3;
    private static final int MAX = 20;

    public interface onSeekBarClickListener {
        void onSeekBarClick(int value);

        void onSeekBarStop(int value);
    }

    private final float density;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private int index = MIN;
    private onSeekBarClickListener listener;

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackPaint.setColor(Color.parseColor("#DDDDDD"));
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#8A6FDF"));
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSeekBarClickListener(onSeekBarClickListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the thumb to the index value (rounded, clamped to 3..20). The listener is not called.
     */
    public void setProgress(double value) {
        index = clamp((int) Math.round(value));
        invalidate();
    }

    private static int clamp(int i) {
        return Math.max(MIN, Math.min(MAX, i));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (200 * density) + getPaddingLeft() + getPaddingRight();
        int h = (int) (2 * thumbRadius - textPaint.ascent() + textPaint.descent() + 4 * density)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    private boolean isVertical() {
        return getHeight() > getWidth();
    }

    /** Thumb centre of the lowest index: left end, or bottom end when vertical. */
    private float trackStart() {
        return isVertical() ? getHeight() - getPaddingBottom() - thumbRadius : getPaddingLeft() + thumbRadius;
    }

    /** Thumb centre of the highest index: right end, or top end when vertical. */
    private float trackEnd() {
        return isVertical() ? getPaddingTop() + thumbRadius : getWidth() - getPaddingRight() - thumbRadius;
    }

    private float posOf(int i) {
        return trackStart() + (trackEnd() - trackStart()) * (i - MIN) / (MAX - MIN);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean vertical = isVertical();
        // Horizontal: label on top, track along the bottom. Vertical: track along the left side,
        // label right of the thumb.
        float cross = vertical ? getPaddingLeft() + thumbRadius : getHeight() - getPaddingBottom() - thumbRadius;
        float pos = posOf(index);
        drawAlong(canvas, vertical, cross, trackStart(), trackEnd(), trackPaint);
        drawAlong(canvas, vertical, cross, trackStart(), pos, progressPaint);
        for (int i = MIN; i <= MAX; i++) {
            float p = posOf(i);
            canvas.drawCircle(vertical ? cross : p, vertical ? p : cross, density * 1.5f,
                    i <= index ? progressPaint : textPaint);
        }
        String label = String.valueOf(index * 5);
        if (vertical) {
            canvas.drawCircle(cross, pos, thumbRadius, progressPaint);
            float x = cross + thumbRadius + 4 * density + textPaint.measureText(label) / 2;
            canvas.drawText(label, x, pos - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        } else {
            canvas.drawCircle(pos, cross, thumbRadius, progressPaint);
            canvas.drawText(label, pos, getPaddingTop() - textPaint.ascent(), textPaint);
        }
    }

    private static void drawAlong(Canvas canvas, boolean vertical, float cross, float from, float to, Paint paint) {
        if (vertical) {
            canvas.drawLine(cross, from, cross, to, paint);
        } else {
            canvas.drawLine(from, cross, to, cross, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int at = indexAt(isVertical() ? event.getY() : event.getX());
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps a surrounding ScrollView from taking the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (action == MotionEvent.ACTION_DOWN
                || ((action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) && at != index)) {
            index = at;
            invalidate();
            if (listener != null) {
                listener.onSeekBarClick(index);
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            if (listener != null) {
                listener.onSeekBarStop(index);
            }
        }
        return true;
    }

    private int indexAt(float pos) {
        float start = trackStart();
        float end = trackEnd();
        if (start == end) {
            return index;
        }
        return clamp(MIN + Math.round((pos - start) / (end - start) * (MAX - MIN)));
    }
}
