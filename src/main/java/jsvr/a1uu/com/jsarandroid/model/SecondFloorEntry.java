package jsvr.a1uu.com.jsarandroid.model;

/**
 * Reply of boot_list for floor 2; only its state and message are read.
 */
public class SecondFloorEntry {

    private int state;
    private String message;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
