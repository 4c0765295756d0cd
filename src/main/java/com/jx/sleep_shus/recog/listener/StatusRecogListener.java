/*
 * Tracks a speech recogniser's state as its callbacks arrive: ready sets 3, begin 4, end 5, and a
 * final result, error or finish 6. A long-speech finish sets 7, and exit returns the state to 2.
 */
package com.jx.sleep_shus.recog.listener;

import com.jx.sleep_shus.recog.RecogResult;

/**
 * Receives the recogniser's callbacks and keeps {@link #status} at the engine's current state.
 * Subclasses call super first, so they always read the state the callback has just set.
 */
public class StatusRecogListener {
    public static final int STATUS_NONE = 2;
    public static final int STATUS_READY = 3;
    public static final int STATUS_SPEAKING = 4;
    public static final int STATUS_RECOGNITION = 5;
    public static final int STATUS_FINISHED = 6;
    public static final int STATUS_LONG_SPEECH_FINISHED = 7;

    /**
     * Starts at STATUS_NONE, and onAsrExit brings it back there for the next session.
     */
    protected int status = STATUS_NONE;

    public void onAsrReady() {
        status = STATUS_READY;
    }

    public void onAsrBegin() {
        status = STATUS_SPEAKING;
    }

    public void onAsrEnd() {
        status = STATUS_RECOGNITION;
    }

    /**
     * Partial results, NLU results and offline load events leave status unchanged.
     */
    public void onAsrPartialResult(String[] results, RecogResult recogResult) {
    }

    public void onAsrFinalResult(String[] results, RecogResult recogResult) {
        status = STATUS_FINISHED;
    }

    /**
     * An error ends the session like a final result, so readers see STATUS_FINISHED either way.
     */
    public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult) {
        status = STATUS_FINISHED;
    }

    public void onAsrOnlineNluResult(String nluResult) {
    }

    public void onAsrFinish(RecogResult recogResult) {
        status = STATUS_FINISHED;
    }

    public void onAsrLongFinish() {
        status = STATUS_LONG_SPEECH_FINISHED;
    }

    public void onOfflineLoaded() {
    }

    public void onOfflineUnLoaded() {
    }

    public void onAsrExit() {
        status = STATUS_NONE;
    }
}
