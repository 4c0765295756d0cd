package com.jx.sleep_shus.Bean;

import java.util.List;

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
     * The user; user_img is a Base64 JPEG or null.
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
         * One entry of the user's contact list: who (tel) and the level ("0" may view the report).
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
