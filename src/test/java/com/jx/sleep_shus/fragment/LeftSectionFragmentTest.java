package com.jx.sleep_shus.fragment;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import static org.junit.Assert.assertEquals;

/**
 * Left zone hardness through its tab. RightSectionFragmentTest runs the same test on the right zone
 * (side "r"): its ids are named alike and it sends the right side's fields.
 */
@RunWith(RobolectricTestRunner.class)
public class LeftSectionFragmentTest {
    @Rule
    public TestEnv env = new TestEnv();

    /** "l" or "r": the letter in the ids (iv_sectionl_...) and in the bed's fields (lWaistSet). */
    protected String side = "l";
    private View root;
    private BedStandIn bed;

    private int id(String name) {
        return root.getResources().getIdentifier(name.replace("#", side), "id", root.getContext().getPackageName());
    }

    private int field(String name) throws Exception {
        return BedStandIn.class.getField(side + name).getInt(bed);
    }

    private void open() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        bed = env.bed();
        BedStandIn.class.getField(side + "PresureCur").setInt(bed, 42);
        BedStandIn.class.getField(side + "PresureSet").setInt(bed, 42);
        BedStandIn.class.getField(side + "WaistCur").setInt(bed, 70);
        BedStandIn.class.getField(side + "WaistSet").setInt(bed, 70);
        env.connectBed();
        boolean left = side.equals("l");
        main.findViewById(left ? R.id.tab_left_section : R.id.tab_right_section).performClick();
        TestEnv.idle();
        root = main.findViewById(left ? R.id.scrollView_section_left : R.id.scrollView_section_right);
    }

    private void click(String name) {
        root.findViewById(id(name)).performClick();
        TestEnv.idle();
    }

    /** Drags a bar from its middle to the top (true) or bottom end and lets go, through the scroll view. */
    private void drag(String name, boolean up) {
        View bar = root.findViewById(id(name));
        Rect at = new Rect(0, 0, bar.getWidth(), bar.getHeight());
        ((ViewGroup) root).offsetDescendantRectToMyCoords(bar, at);
        float y = up ? at.top : at.bottom;
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, at.centerX(), y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, at.centerX(), y, 0));
        TestEnv.idle();
    }

    private String text(String name) {
        return ((TextView) root.findViewById(id(name))).getText().toString();
    }

    /** This side's head/foot and waist set values on the bed; the other side's stay at 50. */
    private void assertBed(int presure, int waist) {
        int[] set = {50, 50, 50, 50};
        set[side.equals("l") ? 0 : 1] = presure;
        set[side.equals("l") ? 2 : 3] = waist;
        assertEquals(set[0] + "," + set[1] + "," + set[2] + "," + set[3],
                bed.lPresureSet + "," + bed.rPresureSet + "," + bed.lWaistSet + "," + bed.rWaistSet);
    }

    @Test
    public void stepsAndBarsSendTheZoneValuesWithin15To100() throws Exception {
        open();
        assertEquals("70", text("tv_section#_lcur_hardless"));
        assertEquals("42", text("tv_section#_rcur_hardness"));
        assertEquals("70", text("tv_section#_cur_l"));
        assertEquals("42", text("tv_section#_cur_r"));

        click("iv_section#_jia_l");
        assertBed(42, 75);
        assertEquals("75", text("tv_section#_cur_l"));
        // 42 stands at step ceil(42 / 5) = 9, one step down is 40.
        click("iv_section#_jian_r");
        assertBed(40, 75);
        assertEquals("40", text("tv_section#_cur_r"));

        drag("left_section#_seekbar", true);
        assertBed(40, 100);
        assertEquals("100", text("tv_section#_cur_l"));
        click("iv_section#_jia_l");
        assertBed(40, 100);
        drag("right_section#_seekbar", false);
        assertBed(15, 100);
        click("iv_section#_jian_r");
        assertBed(15, 100);
        click("iv_section#_jia_r");
        assertBed(20, 100);
        assertEquals("20", text("tv_section#_cur_r"));

        // The bed moves to the set values and reports them on top.
        TestEnv.idleFor(8000);
        assertEquals(100, field("WaistCur"));
        assertEquals("100", text("tv_section#_lcur_hardless"));
        assertEquals("20", text("tv_section#_rcur_hardness"));
    }
}
