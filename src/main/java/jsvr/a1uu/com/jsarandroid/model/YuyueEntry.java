/*
 * Holds the list of booked days in data, each with one ordertime string, on top of the inherited
 * state and message.
 */
package jsvr.a1uu.com.jsarandroid.model;

import java.util.List;

/**
 * Reply of appointment: the user's booked days.
 */
public class YuyueEntry extends GetMessageEntry {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String ordertime;

        public String getOrdertime() {
            return ordertime;
        }
    }
}
