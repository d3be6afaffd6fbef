package jsvr.a1uu.com.jsarandroid.model;

/**
 * Reply that carries only a state and a message.
 */
public class GetMessageEntry {

    private int state;
    private String message;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
