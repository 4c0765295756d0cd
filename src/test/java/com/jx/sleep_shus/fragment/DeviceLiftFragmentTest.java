package com.jx.sleep_shus.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.TestEnv;
import com.jx.sleep_shus.bed.BedStandIn;
import com.jx.sleep_shus.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * Whole-bed lift; its static helpers serve the Tripple and Split tests too. The bed is read
 * in senddianji's slot order: left head, left foot, right head, right foot (device steps).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLiftFragmentTest {
    @Rule
    public TestEnv env = new TestEnv();

    /** Bed connected (as Search leaves it), MainActivity, lift tab, mode modeId; returns that child's view. */
    static View open(TestEnv env, int modeId, Class<? extends Fragment> type) {
        env.connectBed();
        return show(modeId, type);
    }

    /**
     * As open, but the link comes up only once the mode is shown (a returning user), to a bed at
     * left head 4, left foot 2, right head 12, right foot 8.
     */
    static View openBeforeLink(TestEnv env, int modeId, Class<? extends Fragment> type) {
        View root = show(modeId, type);
        BedStandIn bed = env.bed();
        bed.high1 = 4;
        bed.high3 = 2;
        bed.high2 = 12;
        bed.high4 = 8;
        env.connectBed();
        return root;
    }

    private static View show(int modeId, Class<? extends Fragment> type) {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_lift).performClick();
        main.findViewById(modeId).performClick();
        TestEnv.idle();
        for (Fragment host : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) {
                    return f.getView();
                }
            }
        }
        throw new AssertionError(type);
    }

    static int[] slots(BedStandIn bed) {
        return new int[]{bed.high1, bed.high3, bed.high2, bed.high4};
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        TestEnv.idle();
    }

    /** Touches view id at y (fraction of its height, 0 top), holds ms, releases. */
    static void hold(View root, int id, float y, long ms) {
        View v = root.findViewById(id);
        y *= v.getHeight();
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        TestEnv.idleFor(ms);
        v.dispatchTouchEvent(MotionEvent.obtain(0, ms, MotionEvent.ACTION_UP, 1, y, 0));
        TestEnv.idle();
    }

    /** Each row: preset button, then the four slots the bed must reach. */
    static void presets(View root, BedStandIn bed, int[]... rows) {
        for (int[] r : rows) {
            click(root, r[0]);
            assertArrayEquals("preset " + Arrays.toString(r), Arrays.copyOfRange(r, 1, 5), slots(bed));
        }
    }

    /** Each row: button held a minute (past its end), button then tapped n times, the four slots. */
    static void limits(View root, BedStandIn bed, int[]... rows) {
        for (int[] r : rows) {
            hold(root, r[0], 0, 60000);
            for (int i = 0; i < r[2]; i++) {
                hold(root, r[1], 0, 0);
            }
            assertArrayEquals("limit " + Arrays.toString(r), Arrays.copyOfRange(r, 3, 7), slots(bed));
        }
    }

    /**
     * Long press on button saves where preset put the bed, reset moves it away, a tap brings it
     * back; the head and foot bars then show that side (slot side, side + 1) on their 5x scale.
     */
    static void recall(View root, BedStandIn bed, int button, int preset, int reset, int headBar, int footBar,
                       int side) throws Exception {
        click(root, preset);
        int[] saved = slots(bed);
        root.findViewById(button).performLongClick();
        click(root, reset);
        click(root, button);
        TestEnv.idleFor(500);
        assertArrayEquals(saved, slots(bed));
        java.lang.reflect.Field progress = root.findViewById(headBar).getClass().getDeclaredField("progress");
        progress.setAccessible(true);
        assertEquals(saved[side] * 5, progress.getInt(root.findViewById(headBar)));
        assertEquals(saved[side + 1] * 5, progress.getInt(root.findViewById(footBar)));
    }

    /** Double taps button and confirms names: 1-2 characters shown whole, 3-4 split, others refused. */
    static void renames(View root, int button) {
        TextView label = (TextView) root.findViewById(button);
        String notice = label.getResources().getString(R.string.notice_dialog);
        String[][] rows = {{"ab", "ab", null}, {"abcd", "ab\ncd", null}, {"", "ab\ncd", notice},
                {"abcde", "ab\ncd", notice}};
        for (String[] r : rows) {
            ShadowToast.reset();
            label.performClick();
            label.performClick();
            TestEnv.idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_dialog)).setText(r[0]);
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestEnv.idle();
            assertEquals(r[1], label.getText().toString());
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
    }

    /** Child mode from the bed covers the screen: a finger on button reaches the bed only without it. */
    static void childMode(View root, BedStandIn bed, int overlay, int button) {
        for (int mode : new int[]{0x04, 0}) {
            bed.mode = mode;
            bed.sendStatus();
            TestEnv.idle();
            assertEquals(mode == 0, root.findViewById(overlay).getVisibility() == View.GONE);
            View target = root.findViewById(button);
            int[] at = new int[2];
            int[] origin = new int[2];
            target.getLocationInWindow(at);
            root.getLocationInWindow(origin);
            float x = at[0] - origin[0] + target.getWidth() / 2f;
            float y = at[1] - origin[1] + target.getHeight() / 2f;
            int sent = bed.frames.size();
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
            TestEnv.idle();
            assertEquals(mode != 0, sent == bed.frames.size());
        }
    }

    @Test
    public void presetsHoldAndSeekBarsReachTheBed() {
        View root = open(env, R.id.lift_sel1, DeviceLiftFragment.class);
        BedStandIn bed = env.bed();
        presets(root, bed, new int[]{R.id.btn_tv_mode, 20, 9, 20, 9}, new int[]{R.id.btn_sleep_mode, 0, 0, 0, 0},
                new int[]{R.id.btn_relax_mode, 10, 9, 10, 9}, new int[]{R.id.btn_phone_mode, 16, 0, 16, 0},
                new int[]{R.id.btn_noGravity_mode, 6, 12, 6, 12}, new int[]{R.id.btn_private_mode1, 16, 18, 16, 18});
        // One step of 1/5 device step on touch-down and one every 300 ms; release stops them.
        click(root, R.id.btn_sleep_mode);
        hold(root, R.id.btn_rise_mode, 0, 2850);
        TestEnv.idleFor(3000);
        assertArrayEquals(new int[]{2, 2, 2, 2}, slots(bed));
        hold(root, R.id.btn_decline_mode, 0, 1350);
        TestEnv.idleFor(3000);
        assertArrayEquals(new int[]{1, 1, 1, 1}, slots(bed));
        // Released mid-way the head bar sends 50 / 5; the foot bar at the top 90 / 5.
        hold(root, R.id.seeb_left_tou, 0.5f, 0);
        hold(root, R.id.seeb_left_jiao, 0, 0);
        assertArrayEquals(new int[]{10, 18, 10, 18}, slots(bed));
        // Head up and foot up held at once (two fingers): after both are released the bed stays.
        View head = root.findViewById(R.id.iv_tou_jia), foot = root.findViewById(R.id.iv_jiao_jia);
        head.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 0, 0));
        foot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 0, 0));
        TestEnv.idleFor(600);
        head.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_UP, 1, 0, 0));
        foot.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_UP, 1, 0, 0));
        TestEnv.idle();
        int[] released = slots(bed);
        TestEnv.idleFor(3000);
        assertArrayEquals(released, slots(bed));
    }

    /** The link up after the screen: a step (five ticks held) starts from where the bed is (head 12, foot 8). */
    @Test
    public void firstStepAfterTheLinkStartsFromTheBed() {
        View root = openBeforeLink(env, R.id.lift_sel1, DeviceLiftFragment.class);
        hold(root, R.id.iv_tou_jia, 0, 1350);
        assertArrayEquals(new int[]{13, 8, 13, 8}, slots(env.bed()));
    }

    @Test
    public void headAndFootStepsStopAtTheirLimits() {
        View root = open(env, R.id.lift_sel1, DeviceLiftFragment.class);
        limits(root, env.bed(), new int[]{R.id.iv_tou_jia, R.id.iv_tou_jian, 1, 19, 0, 19, 0},
                new int[]{R.id.iv_jiao_jia, R.id.iv_jiao_jian, 1, 19, 17, 19, 17},
                new int[]{R.id.iv_tou_jian, R.id.iv_tou_jia, 5, 1, 17, 1, 17},
                new int[]{R.id.iv_jiao_jian, R.id.iv_jiao_jia, 5, 1, 1, 1, 1});
    }

    @Test
    public void memoryButtonsSaveAndRecallAndTheCustomOneIsRenamed() throws Exception {
        View root = open(env, R.id.lift_sel1, DeviceLiftFragment.class);
        for (int button : new int[]{R.id.btn_recall_mode, R.id.btn_private_mode2}) {
            recall(root, env.bed(), button, R.id.btn_noGravity_mode, R.id.btn_tv_mode, R.id.seeb_left_tou,
                    R.id.seeb_left_jiao, 0);
        }
        renames(root, R.id.btn_private_mode2);
    }

    @Test
    public void childModeCoversAndGravidaModeClampsToHalf() {
        View root = open(env, R.id.lift_sel1, DeviceLiftFragment.class);
        BedStandIn bed = env.bed();
        childMode(root, bed, R.id.childMode_layout, R.id.iv_tou_jia);

        click(root, R.id.btn_tv_mode);
        bed.mode = 0x08;
        bed.sendStatus();
        TestEnv.idle();
        assertArrayEquals(new int[]{10, 9, 10, 9}, slots(bed));
        hold(root, R.id.seeb_left_tou, 0, 0);
        assertArrayEquals("head bar locked", new int[]{10, 9, 10, 9}, slots(bed));
        presets(root, bed, new int[]{R.id.btn_private_mode1, 10, 10, 10, 10},
                new int[]{R.id.btn_noGravity_mode, 6, 10, 6, 10}, new int[]{R.id.btn_private_mode1, 10, 10, 10, 10});
        // Foot at exactly 50: the head still may not pass 50.
        hold(root, R.id.iv_tou_jia, 0, 1500);
        assertArrayEquals(new int[]{10, 10, 10, 10}, slots(bed));

        bed.mode = 0;
        bed.sendStatus();
        TestEnv.idle();
        hold(root, R.id.seeb_left_tou, 0, 0);
        assertArrayEquals(new int[]{20, 10, 20, 10}, slots(bed));
    }
}
