package com.jx.sleep_shus.fragment;

import android.view.View;
import android.widget.ImageView;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.TestEnv;
import com.jx.sleep_shus.bed.BedStandIn;
import com.jx.sleep_shus.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceTempFragmentTest {
    @Rule
    public TestEnv env = new TestEnv();

    private View root;
    private BedStandIn bed;

    /**
     * Connects the bed after the activity is set up and before the tab is opened, then idles so
     * the tab switch has run before views are read.
     */
    private void open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        bed = env.connectBed();
        main.findViewById(R.id.tab_temp).performClick();
        TestEnv.idle();
        // The lift screens use some of the same ids, so look inside the heating screen only.
        root = main.findViewById(R.id.temp_layout);
    }

    private void click(int id) {
        root.findViewById(id).performClick();
        TestEnv.idle();
    }

    /**
     * Returns the resource id the ImageView's drawable was made from, as Robolectric's shadow
     * records it, so images compare as R.mipmap ids.
     */
    private int image(int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Level bars filled, read from BorderButton's fill colour. */
    private int bars() throws Exception {
        // normalColor is private, so it is read by reflection; a bar counts as filled when that
        // colour is anything but 0.
        Field fill = com.jx.sleep_shus.view.BorderButton.class.getDeclaredField("normalColor");
        fill.setAccessible(true);
        int n = 0;
        for (int id : new int[]{R.id.level_1, R.id.level_2, R.id.level_3, R.id.level_4, R.id.level_5}) {
            n += (Integer) fill.get(root.findViewById(id)) != 0 ? 1 : 0;
        }
        return n;
    }

    /**
     * A level is checked three ways at once: the bed's heatLevel, warmbed_<level> as the image
     * (level 3 gives warmbed_3), and that many filled bars.
     */
    private void assertLevel(int level) throws Exception {
        assertEquals(level, bed.heatLevel);
        int[] images = {R.mipmap.warmbed_0, R.mipmap.warmbed_1, R.mipmap.warmbed_2, R.mipmap.warmbed_3,
                R.mipmap.warmbed_4, R.mipmap.warmbed_5};
        assertEquals(images[level], image(R.id.iv_chuang));
        assertEquals(level, bars());
    }

    @Test
    public void levelsOffAndStepsReachTheBed() throws Exception {
        open();
        int[] levels = {R.id.level_1, R.id.level_2, R.id.level_3, R.id.level_4, R.id.level_5};
        for (int i = 0; i < 5; i++) {
            click(levels[i]);
            assertLevel(i + 1);
        }
        // Add at 5 stays at 5 and reduce at 0 stays at 0; turning on at 4 keeps 4, turning off
        // sets 0, and add from off gives 1 and selects on.
        click(R.id.btn_add);
        assertLevel(5);
        click(R.id.btn_jian);
        assertLevel(4);
        click(R.id.tv_temp_on);
        assertLevel(4);
        click(R.id.tv_temp_off);
        assertLevel(0);
        assertEquals(true, root.findViewById(R.id.tv_temp_off).isSelected());
        click(R.id.btn_jian);
        assertLevel(0);
        click(R.id.btn_add);
        assertLevel(1);
        assertEquals(true, root.findViewById(R.id.tv_temp_on).isSelected());
    }

    @Test
    public void bedReportShowsOnlyWhenUserHasNotJustChangedIt() throws Exception {
        open();
        bed.heatLevel = 3;
        bed.sendStatus();
        TestEnv.idle();
        assertEquals(R.mipmap.warmbed_3, image(R.id.iv_chuang));
        assertEquals(3, bars());

        // After a user tap, a bed report of 4 within 1900 ms still shows level 1; the same report
        // after 2100 ms in all shows 4.
        click(R.id.level_1);
        bed.heatLevel = 4;
        bed.sendStatus();
        TestEnv.idleFor(1900);
        assertEquals(R.mipmap.warmbed_1, image(R.id.iv_chuang));
        TestEnv.idleFor(200);
        bed.sendStatus();
        TestEnv.idle();
        assertEquals(R.mipmap.warmbed_4, image(R.id.iv_chuang));
        assertEquals(4, bars());

        // Two adds 1500 ms apart take 4 to 5, where it holds. A report of 2 arriving 1500 ms after
        // the second add is ignored, so the wait counts from the latest tap, not from the first,
        // which was 3000 ms earlier.
        click(R.id.btn_add);
        TestEnv.idleFor(1500);
        click(R.id.btn_add);
        TestEnv.idleFor(1500);
        bed.heatLevel = 2;
        bed.sendStatus();
        TestEnv.idle();
        assertEquals(R.mipmap.warmbed_5, image(R.id.iv_chuang));
    }

    @Test
    public void iconsFollowTheLinkAndWifi() {
        open();
        // With the link up, the Bluetooth icon is on while Wi-Fi shows disconnected until a status
        // with wifiJoined arrives; a disconnect turns both off.
        assertEquals(R.mipmap.ic_ble, image(R.id.iv_temp_ble));
        assertEquals(R.mipmap.ic_wifi_disconnect, image(R.id.iv_temp_wifi));
        bed.wifiJoined = true;
        bed.sendStatus();
        TestEnv.idle();
        assertEquals(R.mipmap.ic_wifi, image(R.id.iv_temp_wifi));
        bed.disconnect();
        TestEnv.idle();
        assertEquals(R.mipmap.ic_ble_disconnect, image(R.id.iv_temp_ble));
        assertEquals(R.mipmap.ic_wifi_disconnect, image(R.id.iv_temp_wifi));

        // Made anew while the link is up, the screen shows the link at once.
        env.connectBed();
        open();
        assertEquals(R.mipmap.ic_ble, image(R.id.iv_temp_ble));
    }
}
