/*
 * Holds the phone number string offered for dialing.
 */
package jsvr.a1uu.com.jsarandroid.utils;

public class PhoneUtils {

    //拨打电话号码
    public static final String PHONE = "400-000-0000";
}
