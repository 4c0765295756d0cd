package com.jx.sleep_shus.recog;

/**
 * One result handed over by the recogniser: the raw JSON it sent, kept as it came.
 */
public class RecogResult {
    private String origalJson;

    public RecogResult(String origalJson) {
        this.origalJson = origalJson;
    }

    public String getOrigalJson() {
        return origalJson;
    }
}
