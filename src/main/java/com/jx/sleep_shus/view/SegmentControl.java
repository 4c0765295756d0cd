package com.jx.sleep_shus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of segments, one of which is selected. The segments are this layout's child views (two
 * TextViews in every layout). A tap on child i selects segment i; the selected child is
 * setSelected(true) and the others false. The listener hears only real changes, so tapping the
 * segment already selected does nothing. While the control is disabled every touch is swallowed.
 * Segment 0 is selected at start.
 */
public class SegmentControl extends LinearLayout {
    private static final int ACCENT_COLOR = Color.parseColor("#8A6FDF");
    private static final int SELECTED_FILL = Color.argb(0x40, 0x8A, 0x6F, 0xDF);

    public interface OnSegmentChangedListener {
        void onSegmentChanged(int newPos);
    }

    private int selectedIndex = 0;
    private OnSegmentChangedListener listener;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius;

    private final OnClickListener segmentClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            setSelectedIndex(indexOfChild(v));
        }
    };

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(ACCENT_COLOR);
        fillPaint.setColor(SELECTED_FILL);
    }

    public void setOnSegmentChangedListener(OnSegmentChangedListener listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Selects segment index and, if that changes the selection, tells the listener.
     */
    public void setSelectedIndex(int index) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        boolean changed = index != selectedIndex;
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        invalidate();
        if (changed && listener != null) {
            listener.onSegmentChanged(index);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(segmentClick);
            getChildAt(i).setSelected(i == selectedIndex);
        }
    }

    /**
     * A disabled control takes every touch and does nothing with it, so its segments get no tap.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Selected segment fill and the outer border go under the segments' own drawing.
        View selected = getChildAt(selectedIndex);
        if (selected != null) {
            rect.set(selected.getLeft(), selected.getTop(), selected.getRight(), selected.getBottom());
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }
        float half = borderPaint.getStrokeWidth() / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRoundRect(rect, radius, radius, borderPaint);
        super.dispatchDraw(canvas);
    }
}
