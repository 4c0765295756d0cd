package com.jx.sleep_shus.ui;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.TestEnv;
import com.jx.sleep_shus.bed.BedStandIn;
import com.jx.sleep_shus.utils.PreferenceUtils;
import com.jx.sleep_shus.view.SegmentControl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StopSnoringActivityTest {
    @Rule
    public TestEnv env = new TestEnv();

    private static final int[] SWITCHES = {R.id.sc_bed_whole, R.id.sc_bed_side_on, R.id.sc_bed_end_on};
    private static final int[] IMAGES = {R.id.iv_bed_whole, R.id.iv_bed_side, R.id.iv_bed_end};
    /**
     * screen and activity always hold the current instance; reopen replaces both, so tap and state
     * act on the newest screen.
     */
    private ActivityController<StopSnoringActivity> screen;
    private Activity activity;

    /** Closes the screen if open, then opens it anew. */
    private void reopen() {
        if (screen != null) {
            // The old instance is run through pause, stop and destroy before a new one is built
            // from the saved preferences.
            screen.pause().stop().destroy();
        }
        screen = Robolectric.buildActivity(StopSnoringActivity.class).setup();
        activity = screen.get();
        TestEnv.idle();
    }

    /** A finger tap on segment index (0 off, 1 on) of one area's switch. */
    private void tap(int area, int index) {
        ViewGroup sc = activity.findViewById(SWITCHES[area]);
        View seg = sc.getChildAt(index);
        // The centre of the segment, in the control's own coordinates because getLeft and getTop
        // are relative to the parent. The DOWN and UP events are sent at the same point 50 ms
        // apart.
        float x = seg.getLeft() + seg.getWidth() / 2f;
        float y = seg.getTop() + seg.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        sc.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        sc.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestEnv.idle();
    }

    /**
     * Per area (whole, side, end): the switch ("1" on, "0" off, "-" greyed), whether its image is
     * lit, and its saved snore_* key.
     */
    private String state() {
        // Example: "1-- 1 0 0 100" means the whole-bed switch is enabled at index 1 with the other
        // two greyed (disabled at half alpha), the whole-bed image is lit, and snore_flag alone is
        // saved true. "?" marks any other enabled/alpha mix, which no expected string contains.
        String s = "";
        for (int id : SWITCHES) {
            SegmentControl sc = activity.findViewById(id);
            s += sc.isEnabled() && sc.getAlpha() == 1f ? "" + sc.getSelectedIndex()
                    : !sc.isEnabled() && sc.getAlpha() == 0.5f ? "-" : "?";
        }
        for (int id : IMAGES) {
            s += activity.findViewById(id).isActivated() ? " 1" : " 0";
        }
        return s + " " + (PreferenceUtils.getBoolean("snore_flag") ? 1 : 0)
                + (PreferenceUtils.getBoolean("snore_side") ? 1 : 0) + (PreferenceUtils.getBoolean("snore_end") ? 1 : 0);
    }

    @Test
    public void eachAreaSwitchGreysTheOthersAndIsKept() {
        BedStandIn bed = env.connectBed();
        reopen();
        assertEquals("000 0 0 0 000", state());

        // Turning the whole-bed switch on sends mode 1 and greys the side and end switches.
        tap(0, 1);
        assertEquals(1, bed.mode);
        assertEquals("1-- 1 0 0 100", state());
        // A greyed switch takes no tap.
        tap(1, 1);
        assertEquals("1-- 1 0 0 100", state());
        // After reopening, the switches, images and bed mode must all come back from the saved
        // state.
        reopen();
        assertEquals(1, bed.mode);
        assertEquals("1-- 1 0 0 100", state());
        tap(0, 0);
        assertEquals(0, bed.mode);
        assertEquals("000 0 0 0 000", state());

        // Side on greys whole and end. It must be switched off before end can take a tap.
        tap(1, 1);
        assertEquals("-1- 0 1 0 010", state());
        reopen();
        assertEquals("-1- 0 1 0 010", state());
        tap(1, 0);
        tap(2, 1);
        assertEquals("--1 0 0 1 001", state());
        reopen();
        assertEquals("--1 0 0 1 001", state());
        tap(2, 0);
        assertEquals("000 0 0 0 000", state());
    }

    @Test
    public void bedImagesLightOneAreaAtATime() {
        reopen();
        // Image taps, each followed by which images are lit.
        int[] taps = {0, 2, 1, 1, 2};
        // substring(4, 9) cuts the three image digits out of state(), e.g. "1 0 0" from "000 1 0 0
        // 000". Tapping the side image a second time (lit[3]) unlights every image.
        String[] lit = {"1 0 0", "0 0 1", "0 1 0", "0 0 0", "0 0 1"};
        for (int i = 0; i < taps.length; i++) {
            activity.findViewById(IMAGES[taps[i]]).performClick();
            assertEquals(lit[i], state().substring(4, 9));
        }
    }
}
