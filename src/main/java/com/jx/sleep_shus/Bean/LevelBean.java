package com.jx.sleep_shus.Bean;

/**
 * Body of /contact/setLevel: the caller's entry in account's contact list gets level
 * ("0" open, "-1" shielded, "-100" removed). Only serialized by Gson.
 */
public class LevelBean {

    private String account;
    private String level;

    public LevelBean(String account, String level) {
        this.account = account;
        this.level = level;
    }
}
