package jsvr.a1uu.com.jsarandroid.model;

import java.io.Serializable;

/**
 * Reply of login and register: {state, message, data: {username}}. Cached as "logininfo", so it and
 * its data are Serializable.
 */
public class LoginEntry extends GetMessageEntry {

    private DataBean data;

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
