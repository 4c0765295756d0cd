package com.jx.sleep_shus.fragment;

import android.view.View;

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

/** Split lift: one set of controls drives the side the host's SplitEvent picks. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLiftSplitFragmentTest {
    @Rule
    public TestEnv env = new TestEnv();

    private View root;
    private BedStandIn bed;

    /**
     * Opens the split screen with the link already up and keeps the view and the bed for the
     * shared helpers; the test that needs the link to come after the screen calls openBeforeLink
     * instead.
     */
    private void open3() {
        root = open(env, R.id.lift_sel3, DeviceLiftSplitFragment.class);
        bed = env.bed();
    }

    /**
     * tv_split_l and tv_split_r are clicked from the root view, so the side switch is found in the
     * host's view tree rather than under this fragment's root.
     */
    private void side(int id) {
        click(root.getRootView(), id);
    }

    @Test
    public void eachSideReachesItsOwnMotors() {
        open3();
        // Left pass: the first two numbers after each button change with the preset while the
        // right pair stays 0, 0; private mode 1 ends the pass at 16, 18.
        presets(root, bed, new int[]{R.id.btn_tv_mode_split, 20, 9, 0, 0}, new int[]{R.id.btn_sleep_mode_split, 0, 0, 0, 0},
                new int[]{R.id.btn_relax_mode_split, 10, 9, 0, 0}, new int[]{R.id.btn_phone_mode_split, 16, 0, 0, 0},
                new int[]{R.id.btn_noGravity_mode_split, 6, 12, 0, 0},
                new int[]{R.id.btn_private_mode1_split, 16, 18, 0, 0});
        side(R.id.tv_split_r);
        // Right pass: every row keeps 16, 18 in the left pair, the values the left pass ended on,
        // so a preset on this side must not reach the left motors.
        presets(root, bed, new int[]{R.id.btn_tv_mode_split, 16, 18, 20, 9},
                new int[]{R.id.btn_sleep_mode_split, 16, 18, 0, 0}, new int[]{R.id.btn_relax_mode_split, 16, 18, 10, 9},
                new int[]{R.id.btn_phone_mode_split, 16, 18, 16, 0},
                new int[]{R.id.btn_noGravity_mode_split, 16, 18, 6, 12},
                new int[]{R.id.btn_private_mode1_split, 16, 18, 16, 18});
        click(root, R.id.btn_sleep_mode_split);
        // From the sleep preset's 0, 0, a rise held 2850 ms and then 3000 ms of idle leaves the
        // right pair at 2, 2; the decline below, held 1350 ms, brings it to 1, 1.
        hold(root, R.id.btn_rise_mode_split, 0, 2850);
        TestEnv.idleFor(3000);
        assertArrayEquals(new int[]{16, 18, 2, 2}, slots(bed));
        hold(root, R.id.btn_decline_mode_split, 0, 1350);
        TestEnv.idleFor(3000);
        assertArrayEquals(new int[]{16, 18, 1, 1}, slots(bed));
        // Bar positions as the expected slots read them: on the right, head at 0.5 gives 10 and
        // foot at 0 gives 18; after the switch, head at 1 gives 0 and foot at 0.5 gives 9 on the
        // left, while the right pair keeps 10, 18.
        hold(root, R.id.seeb_head, 0.5f, 0);
        hold(root, R.id.seeb_foot, 0, 0);
        assertArrayEquals(new int[]{16, 18, 10, 18}, slots(bed));
        side(R.id.tv_split_l);
        hold(root, R.id.seeb_head, 1, 0);
        hold(root, R.id.seeb_foot, 0.5f, 0);
        assertArrayEquals(new int[]{0, 9, 10, 18}, slots(bed));
    }

    /** A preset on one side and a step on the other leave the side not touched where the bed has it. */
    @Test
    public void theOtherSideStaysWhereTheBedHasIt() {
        // The link comes up after the screen, and the left preset's row already expects 12, 8 in
        // the right pair, values no right-side action has produced.
        root = openBeforeLink(env, R.id.lift_sel3, DeviceLiftSplitFragment.class);
        bed = env.bed();
        presets(root, bed, new int[]{R.id.btn_tv_mode_split, 20, 9, 12, 8});
        side(R.id.tv_split_r);
        // One head step on the right turns 12 into 13; the right foot stays at 8 and the left pair
        // at 20, 9.
        hold(root, R.id.iv_head_add, 0, 1350);
        assertArrayEquals(new int[]{20, 9, 13, 8}, slots(bed));
    }

    @Test
    public void stepsStopAtTheirLimitsOnEachSide() {
        open3();
        // Each row holds two buttons, a number (1 or 5) and four expected slots: the left head
        // climbs to 19 and the foot to 17, then both come down to 1, with the right pair at 0, 0
        // throughout.
        limits(root, bed, new int[]{R.id.iv_head_add, R.id.iv_head_reduce, 1, 19, 0, 0, 0},
                new int[]{R.id.iv_foot_add, R.id.iv_foot_reduce, 1, 19, 17, 0, 0},
                new int[]{R.id.iv_head_reduce, R.id.iv_head_add, 5, 1, 17, 0, 0},
                new int[]{R.id.iv_foot_reduce, R.id.iv_foot_add, 5, 1, 1, 0, 0});
        side(R.id.tv_split_r);
        // The right rows repeat that walk with the left pair held at 1, 1, where the left rows
        // ended.
        limits(root, bed, new int[]{R.id.iv_head_add, R.id.iv_head_reduce, 1, 1, 1, 19, 0},
                new int[]{R.id.iv_foot_add, R.id.iv_foot_reduce, 1, 1, 1, 19, 17},
                new int[]{R.id.iv_head_reduce, R.id.iv_head_add, 5, 1, 1, 1, 17},
                new int[]{R.id.iv_foot_reduce, R.id.iv_foot_add, 5, 1, 1, 1, 1});
    }

    @Test
    public void memoriesPerSideRenameAndChildMode() throws Exception {
        open3();
        recall(root, bed, R.id.btn_private_mode2_split, R.id.btn_noGravity_mode_split, R.id.btn_tv_mode_split,
                R.id.seeb_head, R.id.seeb_foot, 0);
        side(R.id.tv_split_r);
        // The right-side recall passes 2 as the last argument where the left one passes 0;
        // renaming and child mode then run on the split screen's ids.
        recall(root, bed, R.id.btn_private_mode2_split, R.id.btn_phone_mode_split, R.id.btn_tv_mode_split,
                R.id.seeb_head, R.id.seeb_foot, 2);
        renames(root, R.id.btn_private_mode2_split);
        childMode(root, bed, R.id.childMode_layout_split, R.id.iv_head_add);
    }
}
