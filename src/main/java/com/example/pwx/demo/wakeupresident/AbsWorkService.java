/*
 * A base service whose onStartCommand asks the subclass two tri-state questions and starts or
 * stops work from the answers, always returning START_STICKY. It forwards binding and task removal
 * to abstract hooks. cancelJobAlarmSub stops the service class configured in DaemonEnv.
 */
package com.example.pwx.demo.wakeupresident;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * 常驻工作服务: 每次被启动时, shouldStopService 为 false 且工作不在运行就开始工作,
 * 为 true 且工作在运行就停止工作。DaemonEnv 定时启动它。
 */
public abstract class AbsWorkService extends Service {

    /**
     * 是否 任务完成, 不再需要服务运行?
     *
     * @return 应当停止服务, true; 应当启动服务, false; 无法判断, 什么也不做, null.
     */
    public abstract Boolean shouldStopService(Intent intent, int flags, int startId);

    public abstract void startWork(Intent intent, int flags, int startId);

    public abstract void stopWork(Intent intent, int flags, int startId);

    /**
     * 任务是否正在运行?
     *
     * @return 任务正在运行, true; 任务当前不在运行, false; 无法判断, 什么也不做, null.
     */
    public abstract Boolean isWorkRunning(Intent intent, int flags, int startId);

    @Nullable
    public abstract IBinder onBind(Intent intent, Void alwaysNull);

    public abstract void onServiceKilled(Intent rootIntent);

    /**
     * 工作已停止: 停止服务, 之后 DaemonEnv 的定时启动会按 shouldStopService 决定是否再开始工作
     */
    public static void cancelJobAlarmSub() {
        // Does nothing until DaemonEnv.initialize has set the application context.
        if (DaemonEnv.sApp != null) {
            DaemonEnv.sApp.stopService(new Intent(DaemonEnv.sApp, DaemonEnv.sServiceClass));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Boolean shouldStop = shouldStopService(intent, flags, startId);
        Boolean running = isWorkRunning(intent, flags, startId);
        // Only false/false starts work and only true/true stops it; a null answer or any other mix
        // does nothing.
        if (Boolean.FALSE.equals(shouldStop) && Boolean.FALSE.equals(running)) {
            startWork(intent, flags, startId);
        } else if (Boolean.TRUE.equals(shouldStop) && Boolean.TRUE.equals(running)) {
            stopWork(intent, flags, startId);
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Bridges to the subclass hook with null as the second argument.
        return onBind(intent, null);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        onServiceKilled(rootIntent);
    }
}
