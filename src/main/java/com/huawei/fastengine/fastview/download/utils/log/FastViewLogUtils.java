package com.huawei.fastengine.fastview.download.utils.log;

import android.util.Log;

/**
 * 日志工具类，输出到 logcat
 */
public class FastViewLogUtils {
    private FastViewLogUtils() {
    }

    /**
     * debug 日志
     *
     * @param tag 标签
     * @param msg 内容
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * info 日志
     *
     * @param tag 标签
     * @param msg 内容
     */
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * warn 日志
     *
     * @param tag 标签
     * @param msg 内容
     */
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * error 日志
     *
     * @param tag 标签
     * @param msg 内容
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
