/*
 * Handles uncaught exceptions for the whole process. init stores the settings, remembers the
 * handler that was installed before, and installs this singleton as the default. On a crash,
 * uncaughtException can log to logcat and writes a log file with the time, device, app version and
 * stack trace. It then either schedules a relaunch through AlarmManager and kills the process, or
 * passes the exception on to the remembered handler. init must run before any crash, because the
 * other methods read the application and restart settings that it sets.
 */
package com.example.pwx.demo.utl;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.example.pwx.demo.utl.photoutil.FileConstants;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志捕抓：未捕获的异常写入 CRASH_LOG 目录下的日志文件，然后按设置重启指定界面
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";

    /**
     * Created lazily by getInstance; every caller shares this one object and its settings.
     */
    private static CrashHandler instance;

    private Application application;
    private boolean isDebug;
    private boolean isRestartApp;
    private long restartTime;
    private Class restartActivity;
    /**
     * The handler that was installed before this one, kept so crashes can still reach it when no
     * restart is wanted.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * @param application     应用
     * @param isDebug         是否把异常同时打印到 logcat
     * @param isRestartApp    崩溃后是否重启
     * @param restartTime     重启延时（毫秒）
     * @param restartActivity 重启后打开的界面
     */
    public void init(Application application, boolean isDebug, boolean isRestartApp, long restartTime, Class restartActivity) {
        this.application = application;
        this.isDebug = isDebug;
        this.isRestartApp = isRestartApp;
        this.restartTime = restartTime;
        this.restartActivity = restartActivity;
        // 再次初始化时不能把自己当作系统默认处理器
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (isDebug) {
            Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        }
        // Written before the restart branch, so the log exists even though the process is killed
        // right after.
        saveCrashLog(ex);
        if (isRestartApp) {
            restartApp();
            // Killing the current process makes the alarm's relaunch start in a new process
            // instead of the crashed one.
            Process.killProcess(Process.myPid());
        } else if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 写崩溃日志文件
     */
    private void saveCrashLog(Throwable ex) {
        // The name has second-level precision, so two crashes in the same second share it, and
        // FileWriter truncates, so the later log replaces the earlier one.
        String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA).format(new Date());
        File dir = new File(application.getExternalFilesDir(FileConstants.RESOURCE_DIRECTORY) + FileConstants.CRASH_LOG);
        dir.mkdirs();
        File file = new File(dir, "crash_" + time + ".log");
        // Any failure while writing is only logged, so the handler still goes on to restart or
        // delegate.
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            writer.println("time: " + time);
            writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            writer.println("version: " + AppUtil.getVersion(application, "name"));
            ex.printStackTrace(writer);
        } catch (Exception e) {
            Log.e(TAG, "write crash log failed", e);
        }
    }

    /**
     * restartTime 毫秒后重新打开 restartActivity
     */
    private void restartApp() {
        Intent intent = new Intent(application, restartActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_ONE_SHOT lets the pending intent fire once, and FLAG_IMMUTABLE keeps its intent
        // from being filled in by the sender.
        PendingIntent pendingIntent = PendingIntent.getActivity(application, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time; with restartTime 2000 the activity opens about two seconds
        // after the crash, in a fresh task because NEW_TASK and CLEAR_TASK are set.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + restartTime, pendingIntent);
    }
}
