/*
 * Drives DeviceLiftTrippleFragment, opened through lift_sel2, and checks the four bed slots, read
 * as left head, foot, right head, foot. Every foot change lands in slots 2 and 4 together, while
 * each head moves only its own slot. The side can be chosen both by the fragment's sc_change
 * switch and by the host's tv_tripple_l and tv_tripple_r. The first test expects the fragment's
 * switch to follow whatever the host last picked.
 */
package com.jx.sleep_shus.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.TestEnv;
import com.jx.sleep_shus.bed.BedStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jx.sleep_shus.fragment.DeviceLiftFragmentTest.childMode;
import static com.jx.sleep_shus.fragment.DeviceLiftFragmentTest.click;
import static com.jx.sleep_shus.fragment.DeviceLiftFragmentTest.hold;
import static com.jx.sleep_shus.fragment.DeviceLiftFragmentTest.limits;
import static com.jx.sleep_shus.fragment.DeviceLiftFragmentTest.open;
import static com.jx.sleep_shus.fragment.DeviceLiftFragmentTest.openBeforeLink;
import static com.jx.sleep_shus.fragment.DeviceLiftFragmentTest.presets;
import static com.jx.sleep_shus.fragment.DeviceLiftFragmentTest.recall;
import static com.jx.sleep_shus.fragment.DeviceLiftFragmentTest.renames;
import static com.jx.sleep_shus.fragment.DeviceLiftFragmentTest.slots;
import static org.junit.Assert.assertArrayEquals;

/** Three-motor lift: a head motor per side, one foot motor filling both foot slots. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLiftTrippleFragmentTest {
    @Rule
    public TestEnv env = new TestEnv();

    private View root;
    private BedStandIn bed;

    /**
     * Opens the three-motor screen with the link already up and keeps the view and the bed for the
     * shared helpers.
     */
    private void open3() {
        root = open(env, R.id.lift_sel2, DeviceLiftTrippleFragment.class);
        bed = env.bed();
    }

    /** The fragment's own side switch (0 left, 1 right). */
    private void segment(int index) {
        ((ViewGroup) root.findViewById(R.id.sc_change)).getChildAt(index).performClick();
        // Idling runs the work the click posted before the next step reads the bed.
        TestEnv.idle();
    }

    @Test
    public void eachSideReachesItsOwnHeadMotor() {
        open3();
        // Left pass: head values land in slot 1 and foot values in slots 2 and 4, with slot 3
        // staying 0; private mode 1 on the left ends at 16, 18, 0, 18.
        presets(root, bed, new int[]{R.id.btn_tv_mode, 20, 9, 0, 9}, new int[]{R.id.btn_sleep_mode, 0, 0, 0, 0},
                new int[]{R.id.btn_relax_mode, 10, 9, 0, 9}, new int[]{R.id.btn_phone_mode_t, 16, 0, 0, 0},
                new int[]{R.id.btn_noGravity_mode_t, 6, 12, 0, 12}, new int[]{R.id.btn_private_mode1_l, 16, 18, 0, 18});
        segment(1);
        // Right pass: slot 1 stays 16 from the left pass, and the foot still fills both foot
        // slots, so a right preset also changes the left foot.
        presets(root, bed, new int[]{R.id.btn_tv_mode, 16, 9, 20, 9}, new int[]{R.id.btn_sleep_mode, 16, 0, 0, 0},
                new int[]{R.id.btn_relax_mode, 16, 9, 10, 9}, new int[]{R.id.btn_phone_mode_t, 16, 0, 16, 0},
                new int[]{R.id.btn_noGravity_mode_t, 16, 12, 6, 12},
                new int[]{R.id.btn_private_mode1_r, 16, 18, 16, 18});
        // Back on the left through the host: sleep gives 0, 0, 16, 0, then a 2850 ms rise gives 2
        // in the left head and both foot slots while the right head keeps 16.
        click(root.getRootView(), R.id.tv_tripple_l);
        click(root, R.id.btn_sleep_mode);
        hold(root, R.id.btn_rise_mode, 0, 2850);
        TestEnv.idleFor(3000);
        assertArrayEquals(new int[]{2, 2, 16, 2}, slots(bed));
        hold(root, R.id.btn_decline_mode, 0, 1350);
        TestEnv.idleFor(3000);
        assertArrayEquals(new int[]{1, 1, 16, 1}, slots(bed));
        // Bars: the right head at 0.5 gives 10, the left head at 0 gives 20, and the foot at 0
        // gives 18 in both foot slots.
        hold(root, R.id.seeb_right_tou, 0.5f, 0);
        hold(root, R.id.seeb_left_tou, 0, 0);
        hold(root, R.id.seeb_left_jiao, 0, 0);
        assertArrayEquals(new int[]{20, 18, 10, 18}, slots(bed));
        click(root.getRootView(), R.id.tv_tripple_r);
        // Relax on the right sets the right head to 10 and the shared foot to 9, leaving the left
        // head at 20.
        click(root, R.id.btn_relax_mode);
        assertArrayEquals(new int[]{20, 9, 10, 9}, slots(bed));
        // The fragment's own switch follows the host's: its 右 after the host's 左 picks the right.
        click(root.getRootView(), R.id.tv_tripple_l);
        segment(1);
        // Phone mode gives the right head 16, so segment(1) picked the right even though the host
        // had last picked the left.
        click(root, R.id.btn_phone_mode_t);
        assertArrayEquals(new int[]{20, 0, 16, 0}, slots(bed));
    }

    /** The link up after the screen: a step of the left head keeps the right head and foot where they are. */
    @Test
    public void firstStepAfterTheLinkStartsFromTheBed() {
        root = openBeforeLink(env, R.id.lift_sel2, DeviceLiftTrippleFragment.class);
        // One left head step gives 5 while the right head keeps 12 and both foot slots keep 8, the
        // values the bed held when the screen linked.
        hold(root, R.id.iv_tou_jia, 0, 1350);
        assertArrayEquals(new int[]{5, 8, 12, 8}, slots(env.bed()));
    }

    @Test
    public void stepsStopAtTheirLimits() {
        open3();
        // Rows: two buttons, a number of 1 or 5, and four expected slots; the left head, right
        // head and foot climb to 19, 19 and 17 in turn, then each falls to 1 in the same order.
        limits(root, bed, new int[]{R.id.iv_tou_jia, R.id.iv_tou_jian, 1, 19, 0, 0, 0},
                new int[]{R.id.iv_Rtou_jia, R.id.iv_Rtou_jian, 1, 19, 0, 19, 0},
                new int[]{R.id.iv_jiao_jia, R.id.iv_jiao_jian, 1, 19, 17, 19, 17},
                new int[]{R.id.iv_tou_jian, R.id.iv_tou_jia, 5, 1, 17, 19, 17},
                new int[]{R.id.iv_Rtou_jian, R.id.iv_Rtou_jia, 5, 1, 17, 1, 17},
                new int[]{R.id.iv_jiao_jian, R.id.iv_jiao_jia, 5, 1, 1, 1, 1});
    }

    @Test
    public void memoriesPerSideRenamesAndChildMode() throws Exception {
        open3();
        recall(root, bed, R.id.btn_private_mode2_l, R.id.btn_noGravity_mode_t, R.id.btn_tv_mode,
                R.id.seeb_left_tou, R.id.seeb_left_jiao, 0);
        segment(1);
        // The right recall reads the head from seeb_right_tou but the foot from seeb_left_jiao, as
        // the one foot bar serves both sides.
        recall(root, bed, R.id.btn_private_mode2_r, R.id.btn_phone_mode_t, R.id.btn_tv_mode,
                R.id.seeb_right_tou, R.id.seeb_left_jiao, 2);
        renames(root, R.id.btn_private_mode2_l);
        renames(root, R.id.btn_private_mode2_r);
        childMode(root, bed, R.id.childMode_layout, R.id.iv_tou_jia);
    }
}
