package com.jx.sleep_shus.event;

/**
 * Side chosen for the split lift page: true means left, false right.
 */
public class SplitEvent {
    public boolean isLeft;

    public SplitEvent(boolean isLeft) {
        this.isLeft = isLeft;
    }
}
