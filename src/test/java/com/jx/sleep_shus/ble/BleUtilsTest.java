package com.jx.sleep_shus.ble;

import com.jx.sleep_shus.TestEnv;
import com.jx.sleep_shus.bed.BedStandIn;
import com.jx.sleep_shus.protocol.BleComUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BleUtilsTest {
    @Rule
    public TestEnv env = new TestEnv();

    /** Writes while no link is up are dropped, not held for later; once up they reach the bed; after the bed drops the link they are dropped again. */
    @Test
    public void writesOnlyReachBedWhileLinked() {
        BedStandIn bed = env.bed();
        BleComUtils.sendJiare("03");
        env.connectBed();
        assertTrue(BleUtils.isConnected());
        assertTrue(bed.frames.isEmpty());
        BleComUtils.sendJiare("04");
        TestEnv.idle();
        assertEquals(4, bed.heatLevel);

        bed.disconnect();
        TestEnv.idle();
        assertFalse(BleUtils.isConnected());
        BleComUtils.sendJiare("02");
        TestEnv.idle();
        assertEquals(1, bed.frames.size());
        assertEquals(4, bed.heatLevel);
    }
}
