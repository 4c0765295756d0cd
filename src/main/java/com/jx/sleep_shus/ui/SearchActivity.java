/*
 * Scans for nearby BLE devices and lists each named one once. The tapped device is saved as the
 * bed, and MainActivity opens. On start the screen drops any current link and runs startSearch,
 * which checks for an adapter, then runtime permissions, then that Bluetooth is on. Each missing
 * step launches a system request, and its result callback calls startSearch again. Scan results
 * pass through addDevice into two parallel lists, names and addresses, which the adapter reads by
 * position. The scanning flag lets stopScan, called on a tap and on destroy, stop a running scan
 * exactly once.
 */
package com.jx.sleep_shus.ui;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.base.BaseActivity;
import com.jx.sleep_shus.ble.BleUtils;
import com.jx.sleep_shus.utils.Constance;
import com.jx.sleep_shus.utils.PreferenceUtils;
import com.jx.sleep_shus.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索设备: scans for BLE devices and lists the named ones. A tap saves the bed's address and
 * name, connects to it and opens MainActivity.
 */
public class SearchActivity extends BaseActivity {

    /**
     * Request codes tell the two system requests apart; each result callback ignores codes that
     * are not its own.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private static final int REQUEST_PERMISSIONS = 2;

    private final List<String> names = new ArrayList<>();
    private final List<String> addresses = new ArrayList<>();
    private DeviceAdapter deviceAdapter;
    /**
     * True only after startScan reported a started scan, until stopScan or a scan failure clears
     * it.
     */
    private boolean scanning;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            addDevice(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                addDevice(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Clearing the flag here means stopScan will not try to stop a scan that already
            // failed.
            scanning = false;
            ToastUtil.showMessage(R.string.ble_scan_failed);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_search);
        bindView();
    }

    @Override
    public void bindView() {
        setToolbarTitle(R.string.search_title);
        RecyclerView rvDevices = findViewById(R.id.rv_devices);
        rvDevices.setLayoutManager(new LinearLayoutManager(this));
        deviceAdapter = new DeviceAdapter();
        rvDevices.setAdapter(deviceAdapter);
        // The screens that open this one finish themselves; dropping the link lets the MainActivity
        // a tap opens see the bed connect (BleConEvent) and report its Wi-Fi again.
        BleUtils.disconnect();
        startSearch();
    }

    /**
     * Asks for what is missing first (permission, then Bluetooth on); the answer calls this again.
     */
    private void startSearch() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            ToastUtil.showMessage(R.string.ble_not_supported);
            return;
        }
        List<String> missing = missingPermissions();
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
            return;
        }
        if (!adapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
            return;
        }
        // startScan's result becomes the flag; false leaves nothing for stopScan to stop.
        scanning = BleUtils.startScan(scanCallback);
    }

    private List<String> missingPermissions() {
        String[] wanted;
        // Android 12 (API 31) and later use the Bluetooth scan and connect permissions. Earlier
        // versions need fine location to receive scan results.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            wanted = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        } else {
            wanted = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        }
        List<String> missing = new ArrayList<>();
        for (String permission : wanted) {
            // Only permissions not yet granted are collected, so an empty list means everything is
            // granted and the request asks only for what is missing.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // Permissions are checked again instead of reading grantResults, so the scan starts only
        // once every needed permission is granted.
        if (missingPermissions().isEmpty()) {
            startSearch();
        } else {
            ToastUtil.showMessage(R.string.ble_permission_denied);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ENABLE_BT) {
            return;
        }
        // RESULT_OK means the user turned Bluetooth on; any other answer stops the search with a
        // toast.
        if (resultCode == RESULT_OK) {
            startSearch();
        } else {
            ToastUtil.showMessage(R.string.ble_not_enabled);
        }
    }

    /**
     * Lists a device once, and only if it has a name (from its advertisement, else the system's).
     * Scan results arrive on the main thread.
     */
    private void addDevice(ScanResult result) {
        ScanRecord record = result.getScanRecord();
        // getScanRecord can be null, so the advertised name is read only when a record exists. A
        // blank advertised name falls back to the name the system holds for the device.
        String name = record == null ? null : record.getDeviceName();
        if (name == null || name.isEmpty()) {
            name = result.getDevice().getName();
        }
        String address = result.getDevice().getAddress();
        // The address is the key for duplicates, so a device seen again is skipped even under
        // another name. contains is a linear search over the list.
        if (name == null || name.isEmpty() || addresses.contains(address)) {
            return;
        }
        // Both lists are appended together, so index i in each belongs to the same device. The
        // adapter and onDeviceClick rely on that pairing.
        names.add(name);
        addresses.add(address);
        // Only the new last row is announced, so existing rows are not rebound.
        deviceAdapter.notifyItemInserted(addresses.size() - 1);
    }

    private void onDeviceClick(int position) {
        // The scan stops before connecting. The address and name go to preferences so that
        // MainActivity can reconnect to this bed on a later start.
        stopScan();
        String address = addresses.get(position);
        PreferenceUtils.putString(Constance.MAC, address);
        PreferenceUtils.putString(Constance.DEVICE_NAME, names.get(position));
        BleUtils.connect(this, address);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void stopScan() {
        if (scanning) {
            scanning = false;
            BleUtils.stopScan(scanCallback);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the scan if this screen still has one running, so the callback is not left
        // registered after the screen is gone.
        stopScan();
        super.onDestroy();
    }

    private class DeviceAdapter extends RecyclerView.Adapter<DeviceHolder> {

        @NonNull
        @Override
        public DeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_device, parent, false);
            return new DeviceHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final DeviceHolder holder, int position) {
            holder.tvName.setText(names.get(position));
            holder.tvAddress.setText(addresses.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time instead of being captured at bind time,
                    // because rows shift as devices are inserted. NO_POSITION means the holder no
                    // longer maps to a row, and the click is ignored.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        onDeviceClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return addresses.size();
        }
    }

    /**
     * Holds the two text views, found once for each inflated row and reused on every bind.
     */
    private static class DeviceHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final TextView tvAddress;

        DeviceHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_device_name);
            tvAddress = itemView.findViewById(R.id.tv_device_address);
        }
    }
}
