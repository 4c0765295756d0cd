package com.jx.sleep_shus;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.jx.sleep_shus.backend.BackendStandIn;
import com.jx.sleep_shus.bed.BedStandIn;
import com.jx.sleep_shus.ble.BleUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the Robolectric tests: brings up the bed and backend stand-ins on demand and, after
 * each test, drops the link, stops the backend and gives the next test a fresh EventBus, since
 * static state outlives a test in Robolectric's sandbox.
 */
public class TestEnv extends ExternalResource {
    public static final String BED_NAME = "SmartBed";
    public static final String BED_ADDRESS = "C0:FF:EE:00:00:01";

    private BedStandIn bed;
    private BackendStandIn backend;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The bed in range and Bluetooth permissions granted, not yet connected. */
    public BedStandIn bed() {
        if (bed == null) {
            shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
            bed = BedStandIn.install(BED_NAME, BED_ADDRESS);
        }
        return bed;
    }

    /** The bed in range and connected through the app's own link. */
    public BedStandIn connectBed() {
        bed();
        BleUtils.connect(app(), BED_ADDRESS);
        idle();
        return bed;
    }

    /** The backend stand-in on this machine, with the app pointed at it. */
    public BackendStandIn backend() throws IOException {
        if (backend == null) {
            backend = BackendStandIn.start();
            System.setProperty("sleep_shus.server", backend.getBaseUrl());
        }
        return backend;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds or the time is up (HTTP replies arrive from OkHttp's thread). */
    public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    @Override
    protected void after() {
        BleUtils.disconnect();
        idle();
        if (backend != null) {
            backend.stop();
            System.clearProperty("sleep_shus.server");
        }
        try {
            Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
