package com.jx.sleep_shus.event;

/**
 * Posted from the bed's status report: whether the bed has joined a Wi-Fi network.
 */
public class WifiConEvent {
    private boolean isWifiConnected;

    public WifiConEvent(boolean isWifiConnected) {
        this.isWifiConnected = isWifiConnected;
    }

    public boolean isWifiConnected() {
        return isWifiConnected;
    }
}
