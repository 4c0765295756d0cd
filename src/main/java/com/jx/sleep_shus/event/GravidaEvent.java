package com.jx.sleep_shus.event;

/**
 * Posted from the bed's status report: whether gravida mode (mode bit 0x08) is on.
 */
public class GravidaEvent {
    public boolean isGravidaEvent;

    public GravidaEvent(boolean isGravidaEvent) {
        this.isGravidaEvent = isGravidaEvent;
    }
}
