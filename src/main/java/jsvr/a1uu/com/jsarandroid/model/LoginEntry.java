package jsvr.a1uu.com.jsarandroid.model;

import java.io.Serializable;

/**
 * Reply of login and register: {state, message, data: {username}}. Cached as "logininfo", so it is
 * Serializable.
 */
public class LoginEntry implements Serializable {

    private int state;
    private String message;
    private DataBean data;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String username;

        public String getUsername() {
            return username;
        }
    }
}
