/*
 * Tests the SegmentControl sc_on_off from the activity_gauge layout. Selection moves on tap and
 * through setSelectedIndex, the listener hears only real changes, and a disabled control ignores
 * taps. The expected [1, 0, 1] traces as: tap to 1, a repeat tap on 1 is silent,
 * setSelectedIndex(0) is heard once, the repeat is silent, the disabled tap is ignored, and the
 * enabled tap gives 1.
 */
package com.jx.sleep_shus.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.TestEnv;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SegmentControlTest {
    @Rule
    public TestEnv env = new TestEnv();

    /** Taps and setSelectedIndex select and notify only on a change; a disabled control ignores taps. */
    @Test
    public void notifiesOnChangeOnlyAndIgnoresTapsWhenDisabled() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        activity.setContentView(R.layout.activity_gauge);
        // The looper is advanced so the layout gives the children the bounds that tap reads.
        TestEnv.idleFor(100);
        SegmentControl control = (SegmentControl) activity.findViewById(R.id.sc_on_off);
        final List<Integer> heard = new ArrayList<>();
        control.setOnSegmentChangedListener(new SegmentControl.OnSegmentChangedListener() {
            @Override
            public void onSegmentChanged(int newPos) {
                heard.add(newPos);
            }
        });
        assertTrue(control.getChildAt(0).isSelected());
        tap(control, 1);
        assertTrue(control.getChildAt(1).isSelected());
        assertFalse(control.getChildAt(0).isSelected());
        tap(control, 1);
        control.setSelectedIndex(0);
        control.setSelectedIndex(0);
        assertTrue(control.getChildAt(0).isSelected());
        control.setEnabled(false);
        tap(control, 1);
        assertEquals(0, control.getSelectedIndex());
        control.setEnabled(true);
        tap(control, 1);
        assertEquals(Arrays.asList(1, 0, 1), heard);
    }

    private static void tap(SegmentControl control, int index) {
        View child = control.getChildAt(index);
        // The child's centre in the control's coordinates; DOWN and UP go to the control itself,
        // not to the child.
        float x = (child.getLeft() + child.getRight()) / 2f;
        float y = (child.getTop() + child.getBottom()) / 2f;
        control.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        control.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
        TestEnv.idle();
    }
}
