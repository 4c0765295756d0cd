package com.jx.sleep_shus.Bean;

/**
 * Follow requests; only the row type DataBean is used (GuanzhuWoDeAdapter).
 */
public class FdListBean {

    /**
     * One request: status 0 pending, 1 passed, 2 refused; who sent it, their nickname and
     * Base64 image (may be null or blank).
     */
    public static class DataBean {

        private int contact_status;
        private String contact_initiator;
        private String contact_initiator_nikename;
        private String contact_initiator_img;

        public int getContact_status() {
            return contact_status;
        }

        public String getContact_initiator() {
            return contact_initiator;
        }

        public String getContact_initiator_nikename() {
            return contact_initiator_nikename;
        }

        public String getContact_initiator_img() {
            return contact_initiator_img;
        }
    }
}
