// Stands in for the smart bed: a BLE device built over Robolectric's Bluetooth shadows (tests and runs only).
package com.jx.sleep_shus.bed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * The smart bed as a BLE peripheral: one service with a write characteristic (commands) and a
 * notify characteristic (status and sleep reports, once the phone has enabled notifications).
 * <p>
 * Command frame (phone to bed) and notification frame (bed to phone) alike:
 * {@code 0xAA | code | len | payload | check}, check = (code + len + payload bytes) & 0xFF.
 * <pre>
 * commands: 0x01 lift 4 (left head, left foot, right head, right foot; heads 0..20, feet 0..18)
 *           0x02 hardness 4 (left, right hardness, left, right waist; 0..100)
 *           0x03 inflate 2 (left, right hardness)    0x04 heat 1 (0..5)
 *           0x05 mode 1 (the mode byte as sent)
 *           0x06 TV stand 2 (0x06 motor 1, 0x08 motor 2, 0x0a motor 3; gear 0..50) or 0 (no change)
 *           0x07 Wi-Fi n (UTF-8 name, 0x00, UTF-8 password; a non-empty name joins)
 * status:   0x81 11: okcall, high1..4, heat, mode, Wi-Fi joined, TV levels 1..3
 *           0x82 8: current l/r hardness, l/r waist, then the set values in that order
 *           0x83 16: side (0 left, 1 right), minutes sober, light, deep, out of bed (2 bytes
 *                each, high first), heart rate, breath, snores (2 bytes), in-bed hour, minute, score
 * </pre>
 * Values beyond a range are held at its end. okcall is 1 when the last command was applied and
 * 0 when it was refused (bad frame, check byte, length or code). Each command is answered with
 * 0x81 and 0x82; current hardness and waist values then move STEP toward their set values every
 * TICK_MS, each move reported with 0x82. When the phone enables notifications the bed reports
 * its status once, then its held night reports.
 * <p>
 * Everything the bed does runs on the main looper: after an action, idle it
 * ({@code shadowOf(Looper.getMainLooper()).idle()}), and let time pass
 * ({@code idleFor(Duration)}) for the values to move.
 */
public class BedStandIn {

    public static final UUID SERVICE_UUID = UUID.fromString("0b1e0001-5c3a-4d2e-9f10-6a7b8c9d0e1f");
    public static final UUID WRITE_UUID = UUID.fromString("0b1e0002-5c3a-4d2e-9f10-6a7b8c9d0e1f");
    public static final UUID NOTIFY_UUID = UUID.fromString("0b1e0003-5c3a-4d2e-9f10-6a7b8c9d0e1f");
    public static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Hardness and waist values move this much toward their set values every TICK_MS. */
    public static final int STEP = 5;
    public static final long TICK_MS = 500;

    private static final int HEAD = 0xAA;
    private static final int CMD_LIFT = 0x01;
    private static final int CMD_HARDNESS = 0x02;
    private static final int CMD_INFLATE = 0x03;
    private static final int CMD_HEAT = 0x04;
    private static final int CMD_MODE = 0x05;
    private static final int CMD_TV_STAND = 0x06;
    private static final int CMD_WIFI = 0x07;
    private static final int STATUS = 0x81;
    private static final int AIR_STATUS = 0x82;
    private static final int SLEEP_REPORT = 0x83;

    private static final int HEAD_MAX = 20;
    private static final int FOOT_MAX = 18;
    private static final int AIR_MAX = 100;
    private static final int HEAT_MAX = 5;
    private static final int TV_MAX = 50;

    public final String name;
    public final String address;

    /** Lift motors in steps: 1 left head, 2 right head, 3 left foot, 4 right foot. */
    public int high1, high2, high3, high4;
    public int heatLevel;
    public int okcall;
    /** 0x01 anti-snore, 0x02 privacy, 0x04 child, 0x08 gravida; 0 none. */
    public int mode;
    public int oneLevel, twoLevel, threeLevel;
    public int lPresureSet = 50, rPresureSet = 50, lWaistSet = 50, rWaistSet = 50;
    public int lPresureCur = 50, rPresureCur = 50, lWaistCur = 50, rWaistCur = 50;
    public String wifiSsid = "";
    public String wifiPassword = "";
    public boolean wifiJoined;
    /** The reports sendSleepReport sends; they start from one night per side. */
    public final SleepReport leftReport = new SleepReport(40, 270, 150, 15, 62, 14, 3, 22, 45, 81);
    public final SleepReport rightReport = new SleepReport(55, 250, 120, 25, 68, 16, 7, 23, 10, 70);
    /** Every command frame the phone wrote, in order. */
    public final List<byte[]> frames = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private boolean connected;
    private boolean notifying;
    private boolean moving;

    /** One night of one side, as the bed measured it. */
    public static class SleepReport {
        /** Minutes. */
        public int sober, light, deep, outbed;
        public int heartRate, breath, snore;
        public int inBedHour, inBedMinute;
        public int score;

        SleepReport(int sober, int light, int deep, int outbed, int heartRate, int breath, int snore,
                    int inBedHour, int inBedMinute, int score) {
            this.sober = sober;
            this.light = light;
            this.deep = deep;
            this.outbed = outbed;
            this.heartRate = heartRate;
            this.breath = breath;
            this.snore = snore;
            this.inBedHour = inBedHour;
            this.inBedMinute = inBedMinute;
            this.score = score;
        }
    }

    private BedStandIn(String name, String address) {
        this.name = name;
        this.address = address;
    }

    /**
     * Switches the phone's Bluetooth on and puts a bed with this name and address (upper-case,
     * e.g. "C0:FF:EE:00:00:01") in range: BLE scans find it and connectGatt reaches it. Call it
     * on the main thread before the scan starts (a scan already running also gets the result).
     */
    public static BedStandIn install(String name, String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        final BedStandIn bed = new BedStandIn(name, address);
        shadowOf(device).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                bed.accept(gatt);
            }
        });
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(bed.advertisement()), -50,
                SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        scanner.addScanResult(result);
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        return bed;
    }

    /** True while the phone is connected and has enabled notifications. */
    public boolean isConnected() {
        return connected && notifying;
    }

    /** Sends the status (0x81, 0x82) as it is now, e.g. after a test changed a field. */
    public void sendStatus() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliverStatus();
            }
        });
    }

    /** Sends the held sleep reports, left then right (0x83 each). */
    public void sendSleepReport() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(report(0, leftReport));
                deliver(report(1, rightReport));
            }
        });
    }

    /** Drops the link from the bed's side, as when it is switched off. */
    public void disconnect() {
        if (gatt != null && connected) {
            shadowOf(gatt).notifyDisconnection(address);
        }
    }

    /** Flags, then the complete local name. */
    private byte[] advertisement() {
        byte[] nameBytes = name.getBytes(Charset.forName("UTF-8"));
        byte[] adv = new byte[3 + 2 + nameBytes.length];
        adv[0] = 2;
        adv[1] = 0x01;
        adv[2] = 0x06;
        adv[3] = (byte) (nameBytes.length + 1);
        adv[4] = 0x09;
        System.arraycopy(nameBytes, 0, adv, 5, nameBytes.length);
        return adv;
    }

    /**
     * A phone called connectGatt: offer the bed's service on this link, watch its traffic, and
     * come up connected a moment later.
     */
    private void accept(BluetoothGatt newGatt) {
        final ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(CCC_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(notify);

        gatt = newGatt;
        app = shadowGatt.getGattCallback();
        notifyCharacteristic = notify;
        connected = false;
        notifying = false;
        shadowGatt.setGattCallback(new Link(newGatt, app));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!shadowGatt.isClosed()) {
                    shadowGatt.notifyConnection(address);
                }
            }
        });
    }

    /** Sits between the shadow gatt and the app's callback on one link. */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGatt linkGatt;
        private final BluetoothGattCallback appCallback;

        Link(BluetoothGatt linkGatt, BluetoothGattCallback appCallback) {
            this.linkGatt = linkGatt;
            this.appCallback = appCallback;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (linkGatt == gatt) {
                connected = newState == BluetoothProfile.STATE_CONNECTED;
                if (!connected) {
                    notifying = false;
                }
            }
            appCallback.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            appCallback.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            boolean enabled = CCC_UUID.equals(descriptor.getUuid())
                    && Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            if (linkGatt == gatt && CCC_UUID.equals(descriptor.getUuid())) {
                notifying = enabled;
            }
            appCallback.onDescriptorWrite(g, descriptor, status);
            if (linkGatt == gatt && enabled) {
                sendStatus();
                sendSleepReport();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            final byte[] frame = characteristic.getValue().clone();
            appCallback.onCharacteristicWrite(g, characteristic, status);
            if (linkGatt == gatt && WRITE_UUID.equals(characteristic.getUuid())) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onCommand(frame);
                    }
                });
            }
        }
    }

    private void onCommand(byte[] frame) {
        frames.add(frame);
        okcall = apply(frame) ? 1 : 0;
        deliverStatus();
        if (!moving && !airReached()) {
            moving = true;
            handler.postDelayed(tick, TICK_MS);
        }
    }

    /** Applies one command frame to the bed; false when it is refused. */
    private boolean apply(byte[] frame) {
        int n = frame.length - 4;
        if (n < 0 || (frame[0] & 0xFF) != HEAD || (frame[2] & 0xFF) != n) {
            return false;
        }
        int sum = 0;
        for (int i = 1; i < frame.length - 1; i++) {
            sum += frame[i] & 0xFF;
        }
        if ((sum & 0xFF) != (frame[frame.length - 1] & 0xFF)) {
            return false;
        }
        int[] p = new int[n];
        for (int i = 0; i < n; i++) {
            p[i] = frame[3 + i] & 0xFF;
        }
        switch (frame[1] & 0xFF) {
            case CMD_LIFT:
                if (n != 4) return false;
                high1 = Math.min(p[0], HEAD_MAX);
                high3 = Math.min(p[1], FOOT_MAX);
                high2 = Math.min(p[2], HEAD_MAX);
                high4 = Math.min(p[3], FOOT_MAX);
                return true;
            case CMD_HARDNESS:
                if (n != 4) return false;
                lPresureSet = Math.min(p[0], AIR_MAX);
                rPresureSet = Math.min(p[1], AIR_MAX);
                lWaistSet = Math.min(p[2], AIR_MAX);
                rWaistSet = Math.min(p[3], AIR_MAX);
                return true;
            case CMD_INFLATE:
                if (n != 2) return false;
                lPresureSet = Math.min(p[0], AIR_MAX);
                rPresureSet = Math.min(p[1], AIR_MAX);
                return true;
            case CMD_HEAT:
                if (n != 1) return false;
                heatLevel = Math.min(p[0], HEAT_MAX);
                return true;
            case CMD_MODE:
                if (n != 1) return false;
                mode = p[0];
                return true;
            case CMD_TV_STAND:
                if (n == 0) return true;
                if (n != 2) return false;
                if (p[0] == 0x06) {
                    oneLevel = Math.min(p[1], TV_MAX);
                } else if (p[0] == 0x08) {
                    twoLevel = Math.min(p[1], TV_MAX);
                } else if (p[0] == 0x0a) {
                    threeLevel = Math.min(p[1], TV_MAX);
                } else {
                    return false;
                }
                return true;
            case CMD_WIFI:
                int sep = 0;
                while (sep < n && p[sep] != 0) {
                    sep++;
                }
                if (sep == 0 || sep == n) return false;
                Charset utf8 = Charset.forName("UTF-8");
                wifiSsid = new String(frame, 3, sep, utf8);
                wifiPassword = new String(frame, 3 + sep + 1, n - sep - 1, utf8);
                wifiJoined = true;
                return true;
            default:
                return false;
        }
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            lPresureCur = toward(lPresureCur, lPresureSet);
            rPresureCur = toward(rPresureCur, rPresureSet);
            lWaistCur = toward(lWaistCur, lWaistSet);
            rWaistCur = toward(rWaistCur, rWaistSet);
            deliver(airStatus());
            if (airReached()) {
                moving = false;
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    private static int toward(int cur, int set) {
        return cur < set ? Math.min(cur + STEP, set) : Math.max(cur - STEP, set);
    }

    private boolean airReached() {
        return lPresureCur == lPresureSet && rPresureCur == rPresureSet
                && lWaistCur == lWaistSet && rWaistCur == rWaistSet;
    }

    private void deliverStatus() {
        deliver(frame(STATUS, okcall, high1, high2, high3, high4, heatLevel, mode, wifiJoined ? 1 : 0,
                oneLevel, twoLevel, threeLevel));
        deliver(airStatus());
    }

    private byte[] airStatus() {
        return frame(AIR_STATUS, lPresureCur, rPresureCur, lWaistCur, rWaistCur,
                lPresureSet, rPresureSet, lWaistSet, rWaistSet);
    }

    private static byte[] report(int side, SleepReport r) {
        return frame(SLEEP_REPORT, side, r.sober >> 8, r.sober, r.light >> 8, r.light, r.deep >> 8, r.deep,
                r.outbed >> 8, r.outbed, r.heartRate, r.breath, r.snore >> 8, r.snore,
                r.inBedHour, r.inBedMinute, r.score);
    }

    private static byte[] frame(int code, int... payload) {
        byte[] frame = new byte[payload.length + 4];
        frame[0] = (byte) HEAD;
        frame[1] = (byte) code;
        frame[2] = (byte) payload.length;
        int sum = code + payload.length;
        for (int i = 0; i < payload.length; i++) {
            frame[3 + i] = (byte) payload[i];
            sum += payload[i] & 0xFF;
        }
        frame[frame.length - 1] = (byte) sum;
        return frame;
    }

    /** Notifies the phone, if it is connected and listening. */
    private void deliver(byte[] frame) {
        if (!connected || !notifying || shadowOf(gatt).isClosed()) {
            return;
        }
        notifyCharacteristic.setValue(frame);
        if (Build.VERSION.SDK_INT >= 33) {
            app.onCharacteristicChanged(gatt, notifyCharacteristic, frame);
        } else {
            app.onCharacteristicChanged(gatt, notifyCharacteristic);
        }
    }
}
