/*
 * Builds server addresses from a chosen base plus named endpoint path segments.
 */
package jsvr.a1uu.com.jsarandroid.utils;

public class UrlUtils {

    //正式地址
    private static final String BASE_URL = "https://api.example/api/index/";

    //测试地址
    private static final String BASE_TEST_URL = "http://test.example/api/index/";

    private static final String BASE_TEST_URL_A = "http://192.168.4.240/api/index/";


    /**
     * A set jsarandroid.baseUrl system property takes precedence; otherwise DebugUtils.isDebug
     * true returns BASE_TEST_URL_A and false returns BASE_URL.
     */
    public static String getBaseUrl() {
        if (System.getProperty("jsarandroid.baseUrl") != null) return System.getProperty("jsarandroid.baseUrl");

        if (DebugUtils.isDebug) {
            return BASE_TEST_URL_A;
        } else {
            return BASE_URL;
        }
    }

    //登陆地址
    public static String LOGIN_URL = "login";
    //注册地址
    public static String REGISTER_URL = "register";
    //预约地址
    public static String YUYUE_URL = "appointment";
    //申请预约地址
    public static String SUB_YUYUE_URL = "go_appointment";
    //消息历史地址
    public static String HISTORY_URL = "my_push";
    //历史浏览
    public static String LIULNA_URL = "my_history";

    /**
     * These path fields are public and not final, so any class can reassign them at runtime.
     */
    public static String ADD_LIULAN_HJ = "my_add_push";
    //展位列表
    public static String BOOT_LIST = "boot_list";
    //展位详情
    public static String BOOT_DETAILS = "boot_detail";

    public static String SEARCH_BOOT = "search_boot";


}
