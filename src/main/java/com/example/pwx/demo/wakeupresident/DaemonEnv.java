/*
 * Holds the context, service class and interval given to initialize. startServiceMayBind starts a
 * service at once and then keeps restarting it from a main-thread Handler every sInterval ms.
 * initialize must run first; calling it again removes the pending repeat, so the next start
 * creates a new one.
 */
package com.example.pwx.demo.wakeupresident;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 常驻服务的环境: 启动工作服务, 并每隔 sInterval 毫秒在主线程再次启动它,
 * 由 AbsWorkService.onStartCommand 按 shouldStopService 开始或停止工作。
 */
public class DaemonEnv {
    static Context sApp;
    static Class<? extends AbsWorkService> sServiceClass;
    private static int sInterval;
    private static Handler sHandler;
    private static Runnable sCheck;

    public static void initialize(Context app, Class<? extends AbsWorkService> serviceClass, Integer interval) {
        sApp = app;
        sServiceClass = serviceClass;
        // A null interval throws when it is unboxed.
        sInterval = interval;
        if (sHandler != null) {
            sHandler.removeCallbacks(sCheck);
        }
        sHandler = new Handler(Looper.getMainLooper());
        sCheck = null;
    }

    /**
     * 启动服务, 之后定时再次启动
     */
    public static void startServiceMayBind(final Class<? extends Service> serviceClass) {
        if (sApp == null) {
            return;
        }
        sApp.startService(new Intent(sApp, serviceClass));
        // Only the first call after initialize creates the repeating task, and that task keeps
        // restarting the class given to that call; later calls start their class just once.
        if (sCheck == null) {
            sCheck = new Runnable() {
                @Override
                public void run() {
                    try {
                        sApp.startService(new Intent(sApp, serviceClass));
                    } catch (IllegalStateException e) {
                        // Android 8.0 起应用在后台时不允许启动服务, 下次再试
                        Log.w("DaemonEnv", e.toString());
                    }
                    // The task reposts itself even when the start failed; with an interval of
                    // 60000 it retries once a minute.
                    sHandler.postDelayed(this, sInterval);
                }
            };
            sHandler.postDelayed(sCheck, sInterval);
        }
    }
}
