/*
 * Shared integer codes for query results, camera, marker and push handling; every value is
 * distinct, so one handler can tell outcomes apart by comparing codes.
 */
package jsvr.a1uu.com.jsarandroid.utils;

public class CodeUtils {

    //查询完成成功标识
    public static final int FINISH_CODE = 100;
    //查询完成失败标识
    public static final int ERROR_CODE = 101;
    //未查询完成成功标识
    public static final int FINISH_ERROR_CODE = 102;
    //刷新数据
    public static final int REFRESH_DATA_CODE = 103;
    //查询未完成标识
    public static final int FINISH_SECOND_CODE = 104;
    //查询未完成失败标识
    public static final int FINISH_SECOND_ERROR_CODE = 105;

    //相机回调标识
    public static final int CAMERA_CODE = 106;


    /**
     * Success and error pairs follow for the first and second floor queries, numbered
     * consecutively after the camera code.
     */
    public static final int FIRST_FLOOR_CODE = 107;

    public static final int FIRST_FLOOR_ERROR_CODE = 108;

    public static final int SECOND_FLOOR_CODE = 109;

    public static final int SECOND_FLOOR_ERROR_CODE = 110;

    //标识点设置
    public static final int MARKER_CODE = 111;
    /**
     * 极光推送
     */
    public static final int MSG_SET_ALIAS = 1001;
    public static final int MSG_SET_TAGS = 1002;
}
