package com.jx.sleep_shus.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.util.Log;

import com.jx.sleep_shus.event.BleConEvent;
import com.jx.sleep_shus.protocol.MSPProtocol;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedList;
import java.util.Locale;
import java.util.UUID;

/**
 * 蓝牙工具: the hex form of one command byte, and the link to the bed.
 * <p>
 * The bed offers one service with a write characteristic (commands from BleComUtils) and a
 * notify characteristic (status and sleep reports, each handed to MSPProtocol). The link counts
 * as connected once notifications are enabled; BleConEvent(true) is posted then, and
 * BleConEvent(false) when the link drops. Writes go out one at a time, each after the bed has
 * acknowledged the one before.
 */
public class BleUtils {

    private static final String TAG = "BleUtils";

    private static final UUID SERVICE_UUID = UUID.fromString("0b1e0001-5c3a-4d2e-9f10-6a7b8c9d0e1f");
    private static final UUID WRITE_UUID = UUID.fromString("0b1e0002-5c3a-4d2e-9f10-6a7b8c9d0e1f");
    private static final UUID NOTIFY_UUID = UUID.fromString("0b1e0003-5c3a-4d2e-9f10-6a7b8c9d0e1f");
    /** Client Characteristic Configuration descriptor: writing it enables notifications. */
    private static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static Context appContext;
    private static BluetoothGatt bluetoothGatt;
    private static String gattAddress;
    private static BluetoothGattCharacteristic writeCharacteristic;
    private static boolean connected;
    private static boolean writing;
    private static final LinkedList<byte[]> writeQueue = new LinkedList<>();

    /**
     * The decimal value as one byte in two lower-case hex digits: "13" gives "0d", "100" gives
     * "64", and a negative value gives its low byte ("-1" gives "ff").
     */
    public static String convertDecimalToBinary(String decimal) {
        return String.format(Locale.US, "%02x", Integer.parseInt(decimal) & 0xFF);
    }

    /**
     * Starts a BLE scan reporting to callback. Returns false when Bluetooth is missing or off.
     */
    public static boolean startScan(ScanCallback callback) {
        BluetoothLeScanner scanner = getScanner();
        if (scanner == null) {
            return false;
        }
        scanner.startScan(callback);
        return true;
    }

    public static void stopScan(ScanCallback callback) {
        BluetoothLeScanner scanner = getScanner();
        if (scanner != null) {
            scanner.stopScan(callback);
        }
    }

    private static BluetoothLeScanner getScanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return null;
        }
        return adapter.getBluetoothLeScanner();
    }

    /**
     * Connects to the bed at address. A link to the same address that is up or on its way is
     * kept; a link to another bed is closed first.
     */
    public static synchronized void connect(Context context, String address) {
        appContext = context.getApplicationContext();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(address)) {
            Log.w(TAG, "cannot connect to " + address);
            return;
        }
        if (bluetoothGatt != null) {
            if (address.equals(gattAddress)) {
                return;
            }
            bluetoothGatt.close();
            boolean wasConnected = connected;
            reset();
            if (wasConnected) {
                EventBus.getDefault().post(new BleConEvent(false));
            }
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        gattAddress = address;
        bluetoothGatt = device.connectGatt(appContext, false, gattCallback);
    }

    public static synchronized void disconnect() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
    }

    public static synchronized boolean isConnected() {
        return connected;
    }

    /**
     * Queues value for the bed's write characteristic. Ignored while no link is up.
     */
    public static synchronized void write(byte[] value) {
        if (!connected) {
            Log.w(TAG, "not connected, dropped a write");
            return;
        }
        writeQueue.add(value);
        writeNext();
    }

    private static synchronized void writeNext() {
        while (!writing && connected && !writeQueue.isEmpty()) {
            writing = true;
            writeCharacteristic.setValue(writeQueue.poll());
            writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            if (!bluetoothGatt.writeCharacteristic(writeCharacteristic)) {
                Log.w(TAG, "write failed");
                writing = false;
            }
        }
    }

    private static void reset() {
        bluetoothGatt = null;
        gattAddress = null;
        writeCharacteristic = null;
        connected = false;
        writing = false;
        writeQueue.clear();
    }

    private static synchronized void onReady() {
        connected = true;
        EventBus.getDefault().post(new BleConEvent(true));
        writeNext();
    }

    private static final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatt.close();
                synchronized (BleUtils.class) {
                    if (gatt == bluetoothGatt) {
                        reset();
                    }
                }
                EventBus.getDefault().post(new BleConEvent(false));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            BluetoothGattCharacteristic notifyCharacteristic = service == null ? null : service.getCharacteristic(NOTIFY_UUID);
            BluetoothGattCharacteristic write = service == null ? null : service.getCharacteristic(WRITE_UUID);
            if (notifyCharacteristic == null || write == null) {
                Log.w(TAG, "not a bed: service missing");
                gatt.disconnect();
                return;
            }
            synchronized (BleUtils.class) {
                writeCharacteristic = write;
            }
            gatt.setCharacteristicNotification(notifyCharacteristic, true);
            BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(CCC_UUID);
            if (descriptor == null) {
                onReady();
                return;
            }
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (CCC_UUID.equals(descriptor.getUuid())) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    onReady();
                } else {
                    gatt.disconnect();
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            synchronized (BleUtils.class) {
                writing = false;
                writeNext();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            MSPProtocol.getInstance().parse(appContext, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            MSPProtocol.getInstance().parse(appContext, value);
        }
    };
}
