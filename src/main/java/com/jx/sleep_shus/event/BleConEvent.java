package com.jx.sleep_shus.event;

/**
 * Posted by BleUtils when the bed link connects (true) or drops (false).
 */
public class BleConEvent {
    public boolean isBleConnected;

    public BleConEvent(boolean isBleConnected) {
        this.isBleConnected = isBleConnected;
    }
}
