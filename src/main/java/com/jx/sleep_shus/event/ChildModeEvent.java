package com.jx.sleep_shus.event;

/**
 * Posted from the bed's status report: whether child mode (mode bit 0x04) is on.
 */
public class ChildModeEvent {
    public boolean isChildModeOpened;

    public ChildModeEvent(boolean isChildModeOpened) {
        this.isChildModeOpened = isChildModeOpened;
    }
}
