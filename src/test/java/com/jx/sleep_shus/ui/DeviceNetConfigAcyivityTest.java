package com.jx.sleep_shus.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.TestEnv;
import com.jx.sleep_shus.bed.BedStandIn;
import com.jx.sleep_shus.utils.Constance;
import com.jx.sleep_shus.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceNetConfigAcyivityTest {
    @Rule
    public TestEnv env = new TestEnv();

    /** Opened from the lift host's Wi-Fi icon; an empty name is refused, a name and password reach the bed and the icon turns. */
    @Test
    public void wifiSetUpReachesBedAndTurnsIcon() {
        BedStandIn bed = env.bed();
        // The bed address is stored before MainActivity starts, so that screen opens on this bed.
        PreferenceUtils.putString(Constance.MAC, TestEnv.BED_ADDRESS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestEnv.idle();
        ImageView wifiIcon = (ImageView) main.findViewById(R.id.iv_lift_wifi);
        wifiIcon.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The config screen is built from the intent MainActivity started, so it receives whatever
        // that intent carries.
        DeviceNetConfigAcyivity activity = Robolectric.buildActivity(DeviceNetConfigAcyivity.class, intent).setup().get();

        activity.findViewById(R.id.btn_net_confirm).performClick();
        TestEnv.idle();
        assertEquals(activity.getString(R.string.wifi_name_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(bed.frames.isEmpty());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_wifi_name)).setText("家里Wi-Fi");
        ((EditText) activity.findViewById(R.id.et_wifi_password)).setText("pass 1234");
        activity.findViewById(R.id.btn_net_confirm).performClick();
        TestEnv.idle();
        // Both values reach the bed exactly as typed, including the space in the password and the
        // non-ASCII name.
        assertEquals("家里Wi-Fi", bed.wifiSsid);
        assertEquals("pass 1234", bed.wifiPassword);
        assertTrue(bed.wifiJoined);
        // getCreatedFromResId tells which resource the icon's current drawable was loaded from.
        assertEquals(R.mipmap.ic_wifi, shadowOf(wifiIcon.getDrawable()).getCreatedFromResId());
    }
}
