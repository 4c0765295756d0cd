package com.jx.sleep_shus.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.TestEnv;
import com.jx.sleep_shus.bed.BedStandIn;
import com.jx.sleep_shus.ui.DeviceNetConfigAcyivity;
import com.jx.sleep_shus.ui.MainActivity;
import com.jx.sleep_shus.ui.SearchActivity;
import com.jx.sleep_shus.utils.Constance;
import com.jx.sleep_shus.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lift host in MainActivity's first tab. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLiftMainFragmentTest {
    @Rule
    public TestEnv env = new TestEnv();

    /**
     * Set by startMainAtLiftTab; calling it again mid-test replaces all three.
     */
    private BedStandIn bed;
    private MainActivity activity;
    private DeviceLiftMainFragment host;

    @Before
    public void startMainAtLiftTab() {
        bed = env.bed();
        // Stored before the activity is built, so it is already saved when MainActivity starts.
        PreferenceUtils.putString(Constance.MAC, TestEnv.BED_ADDRESS);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_lift).performClick();
        TestEnv.idle();
        host = (DeviceLiftMainFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(DeviceLiftMainFragment.class.getName());
    }

    private int icon(int id) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so icons are
        // compared by R.mipmap id.
        return shadowOf(((ImageView) host.getView().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void click(int id) {
        host.getView().findViewById(id).performClick();
        // Runs work posted to the main looper so the click's effects can be checked.
        TestEnv.idle();
    }

    /** The icons follow the link and the bed's Wi-Fi, the bed dropping the link included, and open their screens. */
    @Test
    public void iconsFollowLinkAndWifiAndOpenTheirScreens() {
        assertEquals(R.mipmap.ic_ble, icon(R.id.iv_lift_ble));
        assertEquals(R.mipmap.ic_wifi_disconnect, icon(R.id.iv_lift_wifi));
        // A status frame with wifiJoined set turns the Wi-Fi icon on.
        bed.wifiJoined = true;
        bed.sendStatus();
        TestEnv.idle();
        assertEquals(R.mipmap.ic_wifi, icon(R.id.iv_lift_wifi));
        // After the link drops, the Wi-Fi icon also shows disconnected, even though the bed last
        // reported it had joined.
        bed.disconnect();
        TestEnv.idle();
        assertEquals(R.mipmap.ic_ble_disconnect, icon(R.id.iv_lift_ble));
        assertEquals(R.mipmap.ic_wifi_disconnect, icon(R.id.iv_lift_wifi));

        click(R.id.iv_lift_wifi);
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // next start.
        assertEquals(DeviceNetConfigAcyivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.iv_lift_ble);
        assertEquals(SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Made anew while the link is up, the screen shows the link at once.
        env.connectBed();
        // Builds a fresh MainActivity and host while the link is up; icon() now reads the new
        // host.
        startMainAtLiftTab();
        assertEquals(R.mipmap.ic_ble, icon(R.id.iv_lift_ble));
    }

    /** The mode buttons switch the child shown; the side buttons reach the three-motor and split fragments. */
    @Test
    public void modeButtonsSwitchChildAndSideButtonsReachIt() {
        Fragment[] children = {host.findFragment(DeviceLiftFragment.class),
                host.findFragment(DeviceLiftTrippleFragment.class), host.findFragment(DeviceLiftSplitFragment.class)};
        int[] modes = {R.id.lift_sel2, R.id.lift_sel3, R.id.lift_sel1};
        int[] strips = {R.id.ll_lift_whole, R.id.ll_lift_tripple, R.id.ll_lift_split};
        // Each mode button shows the child one place further on: lift_sel2 shows the three-motor
        // child, lift_sel3 the split child, and lift_sel1 the whole-bed child.
        for (int i = 0; i < 3; i++) {
            click(modes[i]);
            for (int j = 0; j < 3; j++) {
                assertEquals(j == (i + 1) % 3, !children[j].isHidden());
                assertEquals(j == (i + 1) % 3, host.getView().findViewById(strips[j]).getVisibility() == View.VISIBLE);
            }
        }

        View tripple = children[1].getView();
        // The right side button is tried first, then the left; the left layout is visible only
        // after tv_tripple_l.
        for (int side : new int[]{R.id.tv_tripple_r, R.id.tv_tripple_l}) {
            click(side);
            boolean left = side == R.id.tv_tripple_l;
            assertEquals(left, tripple.findViewById(R.id.left_layout).getVisibility() == View.VISIBLE);
            assertEquals(left, tripple.findViewById(R.id.right_layout).getVisibility() == View.GONE);
        }

        // 零重力 on the side chosen: head 30 / foot 60, sent as 6 / 12 to that side's motors only
        click(R.id.tv_split_r);
        children[2].getView().findViewById(R.id.btn_noGravity_mode_split).performClick();
        TestEnv.idle();
        // This array is in high1..high4 order, unlike slots(). The right side alone sets high2 to
        // 6 and high4 to 12.
        assertArrayEquals(new int[]{0, 6, 0, 12}, new int[]{bed.high1, bed.high2, bed.high3, bed.high4});
        click(R.id.tv_split_l);
        children[2].getView().findViewById(R.id.btn_noGravity_mode_split).performClick();
        TestEnv.idle();
        // The left side then sets high1 to 6 and high3 to 12 while the right side keeps its
        // values.
        assertArrayEquals(new int[]{6, 6, 12, 12}, new int[]{bed.high1, bed.high2, bed.high3, bed.high4});
    }
}
