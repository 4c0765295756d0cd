package com.jx.sleep_shus.Bean;

/**
 * Backend reply of /user/login (and of /contact/setLevel, which reads only code and message):
 * code "OK" on success, otherwise message says why.
 */
public class LoginBean {

    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The signed-in user: the token sent with later requests and the nickname.
     */
    public static class DataBean {

        private String token;
        private String user_nikename;

        public String getToken() {
            return token;
        }

        public String getUser_nikename() {
            return user_nikename;
        }
    }
}
