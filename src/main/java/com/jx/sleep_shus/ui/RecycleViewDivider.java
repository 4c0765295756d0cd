/*
 * Reserves room after each list item and paints a filled bar in the paint's colour into that room.
 * getItemOffsets adds dividerHeight pixels to each item's bottom edge in vertical mode, or to its
 * right edge otherwise. onDraw then paints exactly that strip for each child that is currently
 * laid out.
 */
package com.jx.sleep_shus.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider line of a given thickness (px) and colour after each item of a list: under each row
 * of a vertical list, right of each column of a horizontal one (orientation as in
 * LinearLayoutManager).
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int dividerHeight;
    private final Paint paint = new Paint();

    /**
     * Any orientation value other than LinearLayoutManager.VERTICAL gets the horizontal layout.
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int color) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The strip starts below the child's bottom margin and follows translationY, so it
                // moves with the rows during item animations. Example: bottom 200, margin 8 and a
                // height of 2 paint from 208 to 210.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                // The bar spans the list's width inside its left and right padding.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + dividerHeight, paint);
            } else {
                // Mirrors the vertical case along x: it starts past the right margin and follows
                // translationX.
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop(), left + dividerHeight,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
