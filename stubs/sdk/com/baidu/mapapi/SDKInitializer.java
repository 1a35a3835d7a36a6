package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Baidu map SDK's initializer (the SDK is not served by any registry). The app
 * builds its map links itself, so initialising only keeps the application context.
 */
public class SDKInitializer {
    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
        Log.i("SDKInitializer", "map SDK stand-in initialised for " + SDKInitializer.context.getPackageName());
    }
}
