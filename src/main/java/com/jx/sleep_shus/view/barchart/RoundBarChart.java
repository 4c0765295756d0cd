package com.jx.sleep_shus.view.barchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar chart with rounded bar tops. Each entry is one bar, in list order, evenly spaced; its
 * height is entry.getY() as a percent (0..100) of the plot height. The label is drawn under the
 * bar and the value text above it.
 */
public class RoundBarChart extends View {
    private final float density;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final List<BarEntry> entries = new ArrayList<>();
    private String[] labels = new String[0];
    private String[] values = new String[0];
    private int[] colors = new int[0];

    public RoundBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Replaces the bars and redraws. labels, values and colors (resolved colour ints) go with the
     * entry of the same index; a missing one is left out (a missing colour is grey).
     */
    public void setBars(List<BarEntry> entries, String[] labels, String[] values, int[] colors) {
        this.entries.clear();
        if (entries != null) {
            this.entries.addAll(entries);
        }
        this.labels = labels != null ? labels : new String[0];
        this.values = values != null ? values : new String[0];
        this.colors = colors != null ? colors : new int[0];
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (300 * density) + getPaddingLeft() + getPaddingRight();
        int h = (int) (200 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = entries.size();
        if (n == 0) {
            return;
        }
        float textHeight = textPaint.descent() - textPaint.ascent();
        float gap = 4 * density;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        // Room for the value text above the tallest bar and the label under the bars.
        float plotTop = getPaddingTop() + textHeight + gap;
        float plotBottom = getHeight() - getPaddingBottom() - textHeight - gap;
        float plotHeight = Math.max(0, plotBottom - plotTop);
        float slot = (right - left) / n;
        float barWidth = slot * 0.5f;
        float r = Math.min(barWidth / 2, 8 * density);
        for (int i = 0; i < n; i++) {
            float pct = Math.max(0f, Math.min(100f, entries.get(i).getY()));
            float cx = left + slot * (i + 0.5f);
            float barTop = plotBottom - plotHeight * pct / 100f;
            if (pct > 0) {
                barPaint.setColor(i < colors.length ? colors[i] : Color.GRAY);
                rect.set(cx - barWidth / 2, barTop, cx + barWidth / 2, plotBottom);
                float tr = Math.min(r, rect.height());
                path.reset();
                // Rounded top corners, square bottom.
                path.addRoundRect(rect, new float[]{tr, tr, tr, tr, 0, 0, 0, 0}, Path.Direction.CW);
                canvas.drawPath(path, barPaint);
            }
            if (i < values.length && values[i] != null) {
                canvas.drawText(values[i], cx, barTop - gap - textPaint.descent(), textPaint);
            }
            if (i < labels.length && labels[i] != null) {
                canvas.drawText(labels[i], cx, plotBottom + gap - textPaint.ascent(), textPaint);
            }
        }
    }
}
