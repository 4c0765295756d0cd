/*
 * Holds a single message identifier string, set at construction and replaceable through its
 * setter.
 */
package com.jx.sleep_shus.Bean;

public class DelMsgBean {

    private String _id;

    public DelMsgBean(String _id) {
        this._id = _id;
    }


    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
