package com.example.pwx.demo.utl;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;

/**
 * 埋点工具。Stand-in for the analytics service (its SDK is not served): events are written to
 * logcat under the tag "HiAnalytics" instead of being uploaded.
 */
public class HiAnalyticsUtil {
    private static final String TAG = "HiAnalytics";

    /**
     * 初始化埋点
     */
    public static void initBuryingPoint(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    /**
     * 上报自定义事件
     */
    public static void reportEvent(String eventId, LinkedHashMap<String, String> map) {
        Log.i(TAG, eventId + " " + map);
    }
}
