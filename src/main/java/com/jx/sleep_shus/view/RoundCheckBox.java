/*
 * Builds a two-state check drawable in code and installs it as the button. The checked state is an
 * 18dp oval filled with the accent colour and ringed 4dp wide in a second colour. The unchecked
 * state is an 18dp transparent oval with a 1.5dp grey ring.
 */
package com.jx.sleep_shus.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * A check box with a round mark: an accent-filled circle when checked, a grey ring when not.
 */
public class RoundCheckBox extends AppCompatCheckBox {

    public RoundCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (18 * density);
        GradientDrawable on = new GradientDrawable();
        on.setShape(GradientDrawable.OVAL);
        on.setSize(size, size);
        on.setColor(Color.parseColor("#8A6FDF"));
        on.setStroke((int) (4 * density), Color.parseColor("#D8CFF5"));
        GradientDrawable off = new GradientDrawable();
        off.setShape(GradientDrawable.OVAL);
        off.setSize(size, size);
        off.setColor(Color.TRANSPARENT);
        off.setStroke((int) (1.5f * density), Color.parseColor("#999999"));
        StateListDrawable button = new StateListDrawable();
        button.addState(new int[]{android.R.attr.state_checked}, on);
        // The empty state set matches every state, so it has to come after the checked entry.
        // StateListDrawable takes the first match, so otherwise the unchecked oval would always be
        // shown.
        button.addState(new int[0], off);
        setButtonDrawable(button);
    }
}
