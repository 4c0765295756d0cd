/*
 * Draws a thin rounded track with a filled part rising from the bottom to the thumb, and turns
 * finger positions into an integer progress. One linear mapping links progress and height:
 * progress 0 sits at trackBottom and maxProgress at trackTop. onDraw uses it to place the thumb,
 * and progressAt inverts it for a touch y. Both track ends are inset by half the thumb height and
 * by the padding, so changing thumbHeight or the padding moves both together. Every progress
 * change goes through setProgress, which clamps the value and redraws; onTouchEvent then passes
 * the clamped value to the listener.
 */
package com.jx.sleep_shus.view.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical seek bar: progress 0 at the bottom, the max at the top, with a thumb image. Dragging
 * reports onStart (finger down), onProgress (each move) and onStop (finger up or cancel); the
 * thumb jumps to where the finger goes down. setProgress moves the thumb without a callback.
 * All touch work is in onTouchEvent, so an OnTouchListener that returns true locks the bar.
 */
public class VerticalSeekBar extends View {

    public interface SlideChangeListener {
        void onStart(VerticalSeekBar slideView, int progress);

        void onProgress(VerticalSeekBar slideView, int progress);

        void onStop(VerticalSeekBar slideView, int progress);
    }

    /**
     * Cached so that dp sizes become pixels: the 30 dp thumb, the 150 dp default height and the 2
     * dp half-width of the track.
     */
    private final float density;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private Drawable thumb;
    private int thumbWidth;
    private int thumbHeight;
    /**
     * setMaxProgress keeps this at 1 or more, so the divisions in onDraw and progressAt never
     * divide by zero.
     */
    private int maxProgress = 100;
    private int progress = 0;
    private SlideChangeListener listener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        thumbWidth = (int) (30 * density);
        thumbHeight = (int) (30 * density);
        trackPaint.setColor(Color.parseColor("#DDDDDD"));
        progressPaint.setColor(Color.parseColor("#8A6FDF"));
    }

    public void setThumb(int drawableResId) {
        thumb = ContextCompat.getDrawable(getContext(), drawableResId);
        invalidate();
    }

    /**
     * Thumb size in dp.
     */
    public void setThumbSize(int width, int height) {
        // Converts dp to whole pixels by truncating, e.g. 30 dp at density 2.0 gives 60 px.
        thumbWidth = (int) (width * density);
        thumbHeight = (int) (height * density);
        // A new layout is needed because onMeasure's width comes from thumbWidth and the track
        // ends come from thumbHeight.
        requestLayout();
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        // A max below 1 becomes 1, and a current progress above the new max is pulled down so it
        // stays in 0..max.
        this.maxProgress = Math.max(1, maxProgress);
        progress = Math.min(progress, this.maxProgress);
        invalidate();
    }

    /**
     * Moves the thumb to progress, clamped to 0..max. The listener is not called.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(maxProgress, progress));
        invalidate();
    }

    public void setOnSlideChangeListener(SlideChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants thumb width plus padding by 150 dp plus padding; resolveSize lets an exact spec
        // override this and an at-most spec cap it.
        int w = thumbWidth + getPaddingLeft() + getPaddingRight();
        int h = (int) (150 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    /** Top and bottom of the thumb centre's travel. */
    private float trackTop() {
        return getPaddingTop() + thumbHeight / 2f;
    }

    private float trackBottom() {
        return getHeight() - getPaddingBottom() - thumbHeight / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float top = trackTop();
        float bottom = trackBottom();
        // Example: top 15, bottom 285, progress 25 of 100 gives 285 - 270 * 0.25 = 217.5.
        float y = bottom - (bottom - top) * progress / maxProgress;
        float half = 2 * density;
        rect.set(cx - half, top, cx + half, bottom);
        canvas.drawRoundRect(rect, half, half, trackPaint);
        // The coloured fill is drawn over the grey track, from the thumb centre down to the bottom
        // end.
        rect.set(cx - half, y, cx + half, bottom);
        canvas.drawRoundRect(rect, half, half, progressPaint);
        int left = (int) (cx - thumbWidth / 2f);
        int thumbTop = (int) (y - thumbHeight / 2f);
        if (thumb != null) {
            thumb.setBounds(left, thumbTop, left + thumbWidth, thumbTop + thumbHeight);
            thumb.draw(canvas);
        } else {
            // With no thumb drawable, a circle in the progress colour stands in, its diameter the
            // smaller thumb side.
            canvas.drawCircle(cx, y, Math.min(thumbWidth, thumbHeight) / 2f, progressPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Disabled bars do not consume the touch and fire no callbacks.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a surrounding ScrollView from taking the vertical drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setProgress(progressAt(event.getY()));
                if (listener != null) {
                    listener.onStart(this, progress);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                setProgress(progressAt(event.getY()));
                if (listener != null) {
                    listener.onProgress(this, progress);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel's coordinates are ignored, so the bar keeps the last value set by a
                // move.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setProgress(progressAt(event.getY()));
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (listener != null) {
                    listener.onStop(this, progress);
                }
                break;
            default:
                break;
        }
        // Consuming every action while enabled keeps the rest of the gesture coming to this view.
        return true;
    }

    private int progressAt(float y) {
        float top = trackTop();
        float bottom = trackBottom();
        // A view too short to hold the thumb's travel keeps the current value, so no zero or
        // negative span is divided by.
        if (bottom <= top) {
            return progress;
        }
        // Inverse of onDraw's mapping: top 15, bottom 285, max 100 and y 150 give round(135 / 270
        // * 100) = 50. A y past either end gives a value outside 0..max, which setProgress clamps.
        return Math.round((bottom - y) / (bottom - top) * maxProgress);
    }
}
