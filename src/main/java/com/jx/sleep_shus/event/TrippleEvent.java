package com.jx.sleep_shus.event;

/**
 * Side chosen for the three-motor lift page: true means left, false right.
 */
public class TrippleEvent {
    public boolean isLeft;

    public TrippleEvent(boolean isLeft) {
        this.isLeft = isLeft;
    }
}
