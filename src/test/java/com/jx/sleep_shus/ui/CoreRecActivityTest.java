package com.jx.sleep_shus.ui;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.TestEnv;
import com.jx.sleep_shus.bed.BedStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreRecActivityTest {
    @Rule
    public TestEnv env = new TestEnv();

    private CoreRecActivity a;
    private BedStandIn bed;

    /**
     * The screen open on a connected bed (all pressures 50) that reported its state on connecting,
     * before it reports again: the side not checked must hold at 50 from the first command on.
     */
    private void open() {
        // The bed is linked before setup() runs, and it is kept so that later checks can read its
        // frames and its current pressures.
        bed = env.connectBed();
        a = Robolectric.buildActivity(CoreRecActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String popupText(int id) {
        // Only the newest popup is read, so earlier popups such as the gender picker are ignored;
        // call this only after the result popup has opened.
        View popup = shadowOf(TestEnv.app()).getLatestPopupWindow().getContentView();
        return ((TextView) popup.findViewById(id)).getText().toString();
    }

    private void start(String height, String weight, String age) {
        ((EditText) a.findViewById(R.id.etCoreHeight)).setText(height);
        ((EditText) a.findViewById(R.id.etCoreWeight)).setText(weight);
        ((EditText) a.findViewById(R.id.etCoreAge)).setText(age);
        // Clearing the toasts before each tap means getTextOfLatestToast reflects this start
        // alone, not text left over from an earlier case.
        ShadowToast.reset();
        a.findViewById(R.id.btnCoreStart).performClick();
        // Running the queued main-looper work makes the tap's immediate effects visible, such as a
        // toast, the button label or the first frame.
        TestEnv.idle();
    }

    /** Lets the bed move until the screen waits to send the step after 20 (side 0 left, 1 right). */
    private void runTo20(int side) {
        // The loop is capped at 60 × 500 ms = 30 s of scheduler time. It stops as soon as the
        // checked side reads 20, the second step of 100, 20, 80, 40.
        for (int i = 0; i < 60 && (side == 0 ? bed.lPresureCur : bed.rPresureCur) != 20; i++) {
            TestEnv.idleFor(500);
        }
    }

    /** Lets the bed move and the screen wait until the check ends (at most 100 s). */
    private void runToEnd() {
        // The check counts as running while the button shows the cancel text, and the loop is
        // capped at 200 × 500 ms = 100 s.
        for (int i = 0; i < 200 && text(R.id.btnCoreStart).equals(a.getString(R.string.btn_gauge_cancle)); i++) {
            TestEnv.idleFor(500);
        }
    }

    /** The hardness each command set for one side (0 left, 1 right), in order. */
    private List<Integer> hardness(int side) {
        List<Integer> values = new ArrayList<>();
        for (byte[] frame : bed.frames) {
            // Byte 3 holds the left hardness and byte 4 the right; masking with 0xFF reads the
            // byte as 0..255, so values above 127 do not come out negative.
            values.add(frame[3 + side] & 0xFF);
        }
        return values;
    }

    private void assertResult(String hard, String bedAdvice) {
        // The button showing the go text again shows that the check has ended.
        assertEquals(a.getString(R.string.btn_gaue_go), text(R.id.btnCoreStart));
        assertEquals(String.format(a.getString(R.string.text_shus_core_result), Integer.parseInt(hard)),
                popupText(R.id.tvShusHard));
        assertEquals(String.format(a.getString(R.string.text_shus_bed_advise), bedAdvice), popupText(R.id.tvShusBed));
    }

    @Test
    public void maleCheckDrivesTheLeftBedToTheValueAndShowsTheResult() {
        open();
        // Opening the gender picker and choosing male selects the male table instead of the
        // default.
        a.findViewById(R.id.tvCoreGender).performClick();
        PopupWindow genderPop = shadowOf(TestEnv.app()).getLatestPopupWindow();
        genderPop.getContentView().findViewById(R.id.ll_pop_male_core).performClick();
        assertEquals(a.getString(R.string.male1), text(R.id.tvCoreGender));
        start("170", "55", "30");
        runToEnd();
        // The four fixed steps 100, 20, 80 and 40 come first, and the last frame carries the
        // result, 60.
        assertEquals(Arrays.asList(100, 20, 80, 40, 60), hardness(0));
        assertEquals(60, bed.lPresureCur);
        // The other side stays at the 50 it held on connecting.
        assertEquals(50, bed.rPresureCur);
        assertResult("60", "摩羯");
    }

    @Test
    public void rightSideUsesTheFemaleTableByDefault() {
        open();
        ((ViewGroup) a.findViewById(R.id.scCore)).getChildAt(1).performClick();
        start("160", "85", "20");
        runToEnd();
        assertEquals(Arrays.asList(100, 20, 80, 40, 80), hardness(1));
        assertEquals(80, bed.rPresureCur);
        assertEquals(50, bed.lPresureCur);
        assertResult("80", "潮汐、星光");
    }

    @Test
    public void refusesMissingOrOutOfRangeInputAndTurnsBluetoothOn() {
        open();
        // A whitespace-only weight is refused the same way as an empty field.
        String[][] cases = {{"", "55", "30"}, {"170", " ", "30"}, {"170", "55", ""}};
        for (String[] c : cases) {
            start(c[0], c[1], c[2]);
            assertEquals("请先填写完整的信息再进行检测", ShadowToast.getTextOfLatestToast());
        }
        // A weight of 9, an age of 4 and an age of 101 each bring the range error toast.
        for (String[] c : new String[][]{{"9", "30"}, {"55", "4"}, {"55", "101"}}) {
            start("170", c[0], c[1]);
            assertEquals(a.getString(R.string.set_weight_text_error), ShadowToast.getTextOfLatestToast());
        }
        // None of the refused starts sent a frame to the bed.
        assertTrue(bed.frames.isEmpty());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        start("170", "55", "30");
        // Starting with the adapter off switches it on, and the check goes on running, as the
        // cancel label shows.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(a.getString(R.string.btn_gauge_cancle), text(R.id.btnCoreStart));
    }

    @Test
    public void cancelStopsAndTheNextStartBeginsAtTheTop() {
        open();
        start("170", "55", "30");
        runTo20(0);
        // Tapping the button again while the check runs acts as cancel.
        a.findViewById(R.id.btnCoreStart).performClick();
        // The 10 s of idling shows that no further step is sent once cancelled.
        TestEnv.idleFor(10000);
        assertEquals(Arrays.asList(100, 20), hardness(0));
        assertEquals(20, bed.lPresureCur);

        start("170", "55", "30");
        runToEnd();
        // The second run repeats the whole sequence from 100 instead of resuming at 80, and its
        // result here is 55.
        assertEquals(Arrays.asList(100, 20, 100, 20, 80, 40, 55), hardness(0));
        assertResult("55", "白羊");
    }

    /** A right-side check's 130 s timeout, the bed held short of a step, stops it as cancel does. */
    @Test
    public void timeoutStopsAndTheNextStartBeginsAtTheTop() throws InterruptedException {
        open();
        ((ViewGroup) a.findViewById(R.id.scCore)).getChildAt(1).performClick();
        start("170", "55", "30");
        runTo20(1);
        // The timer counts real seconds: its count moves on to 125 s, so only the last seconds are
        // waited. The clock, which frames now wait for, moves a frame a second, short of the next step.
        ReflectionHelpers.setField(a, "time", 125);
        ShadowChoreographer.setPaused(true);
        // Each round sleeps one real second, then idles 15 ms to let the timer tick land; the loop
        // is capped at 150 rounds.
        for (int i = 0; i < 150 && text(R.id.btnCoreStart).equals(a.getString(R.string.btn_gauge_cancle)); i++) {
            Thread.sleep(1000);
            TestEnv.idleFor(15);
        }
        TestEnv.idleFor(10000);
        // The timeout stopped the run after 100 and 20.
        assertEquals(Arrays.asList(100, 20), hardness(1));
        assertResult("55", "白羊");

        // The first run's result popup is dismissed before the next start.
        shadowOf(TestEnv.app()).getLatestPopupWindow().dismiss();
        start("170", "55", "30");
        runToEnd();
        assertEquals(Arrays.asList(100, 20, 100, 20, 80, 40, 55), hardness(1));
        assertResult("55", "白羊");
    }

    /** Cancel stops the running side's check after the side selector was switched. */
    @Test
    public void cancelAfterSwitchingSidesStopsTheRunningCheck() throws InterruptedException {
        open();
        start("170", "55", "30");
        ((ViewGroup) a.findViewById(R.id.scCore)).getChildAt(1).performClick();
        a.findViewById(R.id.btnCoreStart).performClick();
        // The short sleep and idle let any tick that is already due land before the time text is
        // read.
        Thread.sleep(100);
        TestEnv.idle();
        String shown = text(R.id.tvCoreTime);
        Thread.sleep(2500);
        TestEnv.idle();
        // After 2.5 real seconds the time text is unchanged, so the running timer was stopped.
        assertEquals(shown, text(R.id.tvCoreTime));
    }
}
