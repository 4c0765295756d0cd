package com.jx.sleep_shus.Bean;

/**
 * Reply of /contact/searchInfo?target=: code "OK" with the one user asked for.
 */
public class SearchFdBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The user, with the same fields as a friend-list entry; a contact level of "0" may view the
     * report.
     */
    public static class DataBean extends FriendBean.DataBean {
    }
}
