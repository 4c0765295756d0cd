/*
 * Draws a 0..100 scale and a triangular marker entirely in onDraw, choosing the orientation from
 * the padded content box on every draw. setCurrentValue clamps and stores the value that places
 * the marker. onMeasure asks for 24dp thick by 150dp long plus padding, a vertical shape, unless
 * the parent's spec sets the size.
 */
package com.jx.sleep_shus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A scale from 0 to 100 with a tick every 5 (longer every 25) and a marker at the current value.
 * A view taller than wide runs bottom (0) to top (100), beside a VerticalSeekBar; otherwise it
 * runs left (0) to right (100).
 */
public class Ruler extends View {
    private static final int MAX = 100;
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path marker = new Path();
    private final float density;
    private int currentValue = 0;

    public Ruler(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        tickPaint.setColor(Color.parseColor("#999999"));
        tickPaint.setStrokeWidth(density);
        markerPaint.setColor(Color.parseColor("#8A6FDF"));
    }

    /**
     * Moves the marker to value (clamped to 0..100) and redraws.
     */
    public void setCurrentValue(int value) {
        currentValue = Math.max(0, Math.min(MAX, value));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int thick = (int) (24 * density);
        int length = (int) (150 * density);
        setMeasuredDimension(resolveSize(thick + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(length + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // A tie counts as horizontal, so a square content box runs left to right.
        boolean vertical = bottom - top > right - left;
        float m = 3 * density; // keeps the end ticks and the marker inside the view
        float mark = 6 * density;
        if (vertical) {
            float start = bottom - m;
            float span = bottom - top - 2 * m;
            canvas.drawLine(left, top + m, left, start, tickPaint);
            for (int v = 0; v <= MAX; v += 5) {
                // Worked example: with top 0, bottom 300 and density 2, m is 6, start is 294 and
                // span is 288. The value 25 then lands at y = 294 - 72 = 222.
                float y = start - span * v / MAX;
                // Major ticks take 0.6 and minor ticks 0.3 of the width left after the marker's
                // 6dp. The ticks therefore never reach the marker on the right edge.
                float len = (v % 25 == 0 ? 0.6f : 0.3f) * (right - left - mark);
                canvas.drawLine(left, y, left + len, y, tickPaint);
            }
            float y = start - span * currentValue / MAX;
            marker.reset();
            // The triangle points left at the value, with its flat side on the right edge, mark
            // tall.
            marker.moveTo(right - mark, y);
            marker.lineTo(right, y - mark / 2);
            marker.lineTo(right, y + mark / 2);
        } else {
            float start = left + m;
            float span = right - left - 2 * m;
            canvas.drawLine(start, bottom, right - m, bottom, tickPaint);
            for (int v = 0; v <= MAX; v += 5) {
                float x = start + span * v / MAX;
                float len = (v % 25 == 0 ? 0.6f : 0.3f) * (bottom - top - mark);
                canvas.drawLine(x, bottom, x, bottom - len, tickPaint);
            }
            float x = start + span * currentValue / MAX;
            marker.reset();
            // Here the triangle hangs from the top edge pointing down at the value, while the
            // ticks rise from the bottom line.
            marker.moveTo(x, top + mark);
            marker.lineTo(x - mark / 2, top);
            marker.lineTo(x + mark / 2, top);
        }
        marker.close();
        canvas.drawPath(marker, markerPaint);
    }
}
