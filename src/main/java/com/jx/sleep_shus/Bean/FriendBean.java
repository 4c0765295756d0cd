package com.jx.sleep_shus.Bean;

import java.util.List;

/**
 * Reply of /contact/getFriend: code "OK" with the users whose contact list holds the caller,
 * or "-1" when there are none.
 */
public class FriendBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One user; user_img is a Base64 JPEG or null.
     */
    public static class DataBean {

        private String account;
        private String user_img;
        private String user_nikename;
        private List<UserContactListBean> user_contact_list;

        public String getAccount() {
            return account;
        }

        public String getUser_img() {
            return user_img;
        }

        public String getUser_nikename() {
            return user_nikename;
        }

        public List<UserContactListBean> getUser_contact_list() {
            return user_contact_list;
        }

        /**
         * One entry of the user's contact list: who (tel) and the level ("0" open, "-1" shielded,
         * "-100" removed).
         */
        public static class UserContactListBean {

            private String tel;
            private String level;

            public String getTel() {
                return tel;
            }

            public String getLevel() {
                return level;
            }
        }
    }
}
