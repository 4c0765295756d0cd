package com.jx.sleep_shus.ui;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.TestEnv;
import com.jx.sleep_shus.bed.BedStandIn;
import com.jx.sleep_shus.ble.BleUtils;
import com.jx.sleep_shus.utils.Constance;
import com.jx.sleep_shus.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public TestEnv env = new TestEnv();

    /**
     * From MainActivity's lift tab: its BLE icon opens Search, the scan lists the bed, a tap
     * stores it, connects and opens MainActivity, whose icon shows the link; again while linked.
     */
    @Test
    public void tapOnFoundBedStoresConnectsAndOpensMain() {
        BedStandIn bed = env.bed();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Round 0 starts unlinked, and round 1 repeats the flow from the MainActivity that round 0
        // rebuilt, while the bed is linked.
        for (int round = 0; round < 2; round++) {
            main.findViewById(R.id.tab_lift).performClick();
            main.findViewById(R.id.iv_lift_ble).performClick();
            Intent search = shadowOf(main).getNextStartedActivity();
            SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
            TestEnv.idle();
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_devices);
            assertEquals(1, list.getChildCount());
            assertEquals(TestEnv.BED_NAME, ((TextView) list.getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString());
            assertEquals(TestEnv.BED_ADDRESS, ((TextView) list.getChildAt(0).findViewById(R.id.tv_device_address)).getText().toString());

            list.getChildAt(0).performClick();
            assertEquals(TestEnv.BED_ADDRESS, PreferenceUtils.getString(Constance.MAC));
            assertEquals(TestEnv.BED_NAME, PreferenceUtils.getString(Constance.DEVICE_NAME));
            // The tap closes the search screen.
            assertTrue(activity.isFinishing());
            // MainActivity is rebuilt from the intent the search screen started, and it replaces
            // main for the next round.
            main = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            TestEnv.idle();
            // Both the bed and BleUtils must report the link.
            assertTrue(bed.isConnected() && BleUtils.isConnected());
            ImageView bleIcon = (ImageView) main.findViewById(R.id.iv_lift_ble);
            assertEquals(R.mipmap.ic_ble, shadowOf(bleIcon.getDrawable()).getCreatedFromResId());
        }
    }

    /** Bluetooth off: the screen asks to switch it on and says so when refused; a refused permission is said too. */
    @Test
    public void bluetoothOffOrPermissionRefusedIsSaid() {
        BluetoothAdapter.getDefaultAdapter().disable();
        // Granting both permissions means the enable request is the only prompt this screen makes.
        shadowOf(TestEnv.app()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        // Refusing the enable request brings the not-enabled toast.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.ble_not_enabled), ShadowToast.getTextOfLatestToast());

        // With scan permission now denied, a fresh screen has to ask for it.
        shadowOf(TestEnv.app()).denyPermissions(Manifest.permission.BLUETOOTH_SCAN);
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The denial is delivered by calling onRequestPermissionsResult directly with the
        // request's own code and permissions.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.ble_permission_denied), ShadowToast.getTextOfLatestToast());
    }
}
