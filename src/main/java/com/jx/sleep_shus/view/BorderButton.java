package com.jx.sleep_shus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text button with a rounded border. The border takes the text colour, or the accent colour
 * while the button is selected (a selected button without its own fill colour also gets a light
 * accent fill). The fill colour is set with {@link #setNormalColor(int)}.
 */
public class BorderButton extends AppCompatTextView {
    private static final int ACCENT_COLOR = Color.parseColor("#8A6FDF");
    private static final int SELECTED_FILL = Color.argb(0x33, 0x8A, 0x6F, 0xDF);

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius;
    /**
     * Fill colour; 0 (fully transparent) means no fill.
     */
    private int normalColor = 0;

    public BorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 6 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Sets the fill colour inside the border and redraws. Colour 0 clears the fill.
     */
    public void setNormalColor(int color) {
        normalColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = borderPaint.getStrokeWidth() / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        float r = Math.min(radius, rect.height() / 2);
        int fill = normalColor != 0 ? normalColor : (isSelected() ? SELECTED_FILL : 0);
        if (fill != 0) {
            fillPaint.setColor(fill);
            canvas.drawRoundRect(rect, r, r, fillPaint);
        }
        borderPaint.setColor(isSelected() ? ACCENT_COLOR : getCurrentTextColor());
        canvas.drawRoundRect(rect, r, r, borderPaint);
        // The text is drawn over the border and fill.
        super.onDraw(canvas);
    }
}
