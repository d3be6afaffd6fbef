package jsvr.a1uu.com.jsarandroid.utils;

public class PersonalInfoUtils {

    /**
     * A mainland China mobile number: 11 digits starting with 1.
     */
    public static boolean isMobileNO(String number) {
        return number.matches("1\\d{10}");
    }
}
