package com.jx.sleep_shus.event;

/**
 * Text of what a voice command did, posted by the voice listener.
 */
public class VoiceMsgEvent {
    public String msg;

    public VoiceMsgEvent(String msg) {
        this.msg = msg;
    }
}
