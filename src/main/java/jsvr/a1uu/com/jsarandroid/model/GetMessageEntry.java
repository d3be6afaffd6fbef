package jsvr.a1uu.com.jsarandroid.model;

import java.io.Serializable;

/**
 * Reply that carries a state (1 is success) and a message; the other replies add their data to it.
 * Serializable, as the cached LoginEntry is.
 */
public class GetMessageEntry implements Serializable {

    private int state;
    private String message;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
