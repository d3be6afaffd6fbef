package jsvr.a1uu.com.jsarandroid.model;

/**
 * Reply of boot_list for floor 2; only its state and message are read.
 */
public class SecondFloorEntry extends GetMessageEntry {
}
