/*
 * Takes a Wi-Fi name and password and, on the confirm button, passes them to BleComUtils.sendWifi
 * over the current Bluetooth link, then closes. The checks run in order (button id, then a
 * non-empty name, then the link), and each failure shows a toast and keeps the screen open.
 */
package com.jx.sleep_shus.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.base.BaseActivity;
import com.jx.sleep_shus.ble.BleUtils;
import com.jx.sleep_shus.protocol.BleComUtils;
import com.jx.sleep_shus.utils.ToastUtil;

/**
 * 设备配网: sends a Wi-Fi name and password to the bed over Bluetooth. The bed then reports
 * whether it joined in its status, which turns the Wi-Fi icons (WifiConEvent).
 */
public class DeviceNetConfigAcyivity extends BaseActivity {

    private EditText etWifiName;
    private EditText etWifiPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_device_net_config);
        bindView();
    }

    @Override
    public void bindView() {
        setToolbarTitle(R.string.net_config_title);
        etWifiName = findViewById(R.id.et_wifi_name);
        etWifiPassword = findViewById(R.id.et_wifi_password);
        findViewById(R.id.btn_net_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class gets every click first, and only the confirm button goes on past the id
        // check.
        super.onClick(v);
        if (v.getId() != R.id.btn_net_confirm) {
            return;
        }
        String ssid = etWifiName.getText().toString();
        if (ssid.isEmpty()) {
            ToastUtil.showMessage(R.string.wifi_name_empty);
            return;
        }
        if (!BleUtils.isConnected()) {
            ToastUtil.showMessage(R.string.gauge_notice);
            return;
        }
        // The password is sent as typed, even when empty, because only the name is checked. finish
        // runs right after the send and does not wait for the bed to answer.
        BleComUtils.sendWifi(ssid, etWifiPassword.getText().toString());
        ToastUtil.showMessage(R.string.wifi_config_sent);
        finish();
    }
}
