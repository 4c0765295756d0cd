package com.jx.sleep_shus.ui;

import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.TestEnv;
import com.jx.sleep_shus.bed.BedStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GaugeActivityTest {
    @Rule
    public TestEnv env = new TestEnv();

    private ActivityController<GaugeActivity> screen;
    private GaugeActivity a;
    private BedStandIn bed;

    /**
     * The screen open on a connected bed (all pressures 50) that reported its state on connecting,
     * before it reports again: the side not checked must hold at 50 from the first command on.
     */
    private void open() {
        bed = env.connectBed();
        screen = Robolectric.buildActivity(GaugeActivity.class).setup();
        a = screen.get();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void start(String weight, String age) {
        ((EditText) a.findViewById(R.id.et_weight)).setText(weight);
        ((EditText) a.findViewById(R.id.et_age)).setText(age);
        ShadowToast.reset();
        a.findViewById(R.id.btn_start_gauge).performClick();
        TestEnv.idle();
    }

    /**
     * Robolectric plays the endless rotation as two turns, at once on idle, and its end stops the
     * timer: keep it turning, a frame as the clock moves.
     */
    private ValueAnimator keepTurning() {
        ShadowChoreographer.setPaused(true);
        ValueAnimator rotate = ReflectionHelpers.getField(a, "rotate");
        rotate.setRepeatCount(1000);
        return rotate;
    }

    /** Lets the bed move until the screen waits to send the step after 20. */
    private void runTo20() {
        for (int i = 0; i < 60 && bed.lPresureCur != 20; i++) {
            TestEnv.idleFor(500);
        }
    }

    /** Lets the bed move and the screen wait until the check ends (at most 100 s). */
    private void runToEnd() {
        for (int i = 0; i < 200 && text(R.id.btn_start_gauge).equals(a.getString(R.string.btn_gauge_cancle)); i++) {
            TestEnv.idleFor(500);
        }
        TestEnv.idleFor(1500);
    }

    /** The hardness each command set for one side (0 left, 1 right), in order. */
    private List<Integer> hardness(int side) {
        List<Integer> values = new ArrayList<>();
        for (byte[] frame : bed.frames) {
            values.add(frame[3 + side] & 0xFF);
        }
        return values;
    }

    private void assertResult(String value, int level) {
        assertEquals(value, text(R.id.nrv_gauge));
        assertEquals(a.getString(level), text(R.id.tv_gauge_hardness));
        assertEquals(a.getString(R.string.btn_gaue_go), text(R.id.btn_start_gauge));
        assertTrue(a.findViewById(R.id.et_weight).isEnabled());
    }

    @Test
    public void startDrivesTheLeftBedThroughItsStepsToTheValue() {
        open();
        start("55", "30");
        assertEquals(a.getString(R.string.btn_gauge_cancle), text(R.id.btn_start_gauge));
        runToEnd();
        assertEquals(Arrays.asList(100, 20, 80, 40, 60), hardness(0));
        assertEquals(60, bed.lPresureCur);
        assertEquals(50, bed.rPresureCur);
        assertResult("60", R.string.gauge_normal);
    }

    @Test
    public void rightSideFollowsTheFemaleTable() {
        open();
        ((ViewGroup) a.findViewById(R.id.sc_on_off)).getChildAt(1).performClick();
        a.findViewById(R.id.btnFemale).performClick();
        start("85", "20");
        runToEnd();
        assertEquals(Arrays.asList(100, 20, 80, 40, 80), hardness(1));
        assertEquals(80, bed.rPresureCur);
        assertEquals(50, bed.lPresureCur);
        assertResult("80", R.string.gauge_hard);
    }

    @Test
    public void refusesEmptyOrOutOfRangeInputAndSaysBluetoothOff() {
        open();
        Object[][] cases = {{"", "30", R.id.et_weight, R.string.weight_text_error},
                {"55", "", R.id.et_age, R.string.gauge_age_error},
                {"9", "30", 0, R.string.set_weight_text_error}, {"55", "4", 0, R.string.set_weight_text_error},
                {"55", "101", 0, R.string.set_weight_text_error}};
        for (Object[] c : cases) {
            start((String) c[0], (String) c[1]);
            String said = (Integer) c[2] == 0 ? ShadowToast.getTextOfLatestToast()
                    : String.valueOf(((EditText) a.findViewById((Integer) c[2])).getError());
            assertEquals(c[0] + "/" + c[1], a.getString((Integer) c[3]), said);
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        start("55", "30");
        assertEquals(a.getString(R.string.gauge_notice), ShadowToast.getTextOfLatestToast());
        assertTrue(bed.frames.isEmpty());
        assertEquals(a.getString(R.string.btn_gaue_go), text(R.id.btn_start_gauge));
    }

    @Test
    public void cancelStopsAndTheNextStartBeginsAtTheTop() {
        open();
        start("55", "30");
        runTo20();
        a.findViewById(R.id.btn_start_gauge).performClick();
        TestEnv.idleFor(10000);
        assertEquals(Arrays.asList(100, 20), hardness(0));
        assertEquals(20, bed.lPresureCur);
        assertEquals(a.getString(R.string.btn_gaue_go), text(R.id.btn_start_gauge));
        assertTrue(a.findViewById(R.id.et_weight).isEnabled());

        start("55", "30");
        runToEnd();
        assertEquals(Arrays.asList(100, 20, 100, 20, 80, 40, 60), hardness(0));
        assertResult("60", R.string.gauge_normal);
    }

    /** The 130 s timeout, the bed held short of a step, stops the check as cancel does. */
    @Test
    public void timeoutStopsAndTheNextStartBeginsAtTheTop() throws InterruptedException {
        open();
        ValueAnimator rotate = keepTurning();
        start("55", "30");
        runTo20();
        // The timer counts real seconds: its count moves on to 125 s, so only the last seconds are
        // waited. The clock, which frames wait for, moves a frame a second, short of the next step.
        ReflectionHelpers.setField(a, "timeL", 125);
        for (int i = 0; i < 150 && text(R.id.btn_start_gauge).equals(a.getString(R.string.btn_gauge_cancle)); i++) {
            Thread.sleep(1000);
            TestEnv.idleFor(15);
        }
        TestEnv.idleFor(10000);
        assertEquals(Arrays.asList(100, 20), hardness(0));
        assertResult("60", R.string.gauge_normal);

        // Robolectric's two turns again for the next check.
        ShadowChoreographer.setPaused(false);
        rotate.setRepeatCount(ValueAnimator.INFINITE);
        start("55", "30");
        runToEnd();
        assertEquals(Arrays.asList(100, 20, 100, 20, 80, 40, 60), hardness(0));
        assertResult("60", R.string.gauge_normal);
    }

    /** Leaving the screen mid-check stops the rotation and sends the bed nothing more. */
    @Test
    public void leavingTheScreenMidCheckStopsIt() {
        open();
        ValueAnimator rotate = keepTurning();
        start("55", "30");
        runTo20();
        screen.pause().stop().destroy();
        TestEnv.idleFor(10000);
        assertFalse(rotate.isRunning());
        assertEquals(Arrays.asList(100, 20), hardness(0));
    }
}
