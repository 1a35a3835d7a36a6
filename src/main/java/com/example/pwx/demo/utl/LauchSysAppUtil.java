/*
 * Static helpers that change the current window's brightness and ask the system clock app, through
 * AlarmClock intents, to start a timer or set an alarm. Both clock methods share start, which
 * launches the intent in a new task and swallows a missing handler.
 */
package com.example.pwx.demo.utl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

/**
 * 调用系统功能：屏幕亮度、计时器、闹钟
 */
public class LauchSysAppUtil {

    /**
     * 每次调节的亮度（0~1）
     */
    private static final float BRIGHTNESS_STEP = 0.2f;

    /**
     * 调节当前界面的亮度：type 1 调亮，2 调暗。界面跟随系统亮度时，以系统亮度为起点。
     */
    public static void changeAppBrightness(Activity activity, int type) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        float brightness = lp.screenBrightness;
        // A negative screenBrightness means the window follows the system. The system setting runs
        // from 0 to 255 (128 if unset), so 128 becomes about 0.50.
        if (brightness < 0) {
            brightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) / 255f;
        }
        // From 0.50, type 1 gives 0.70 and type 2 gives 0.30. Any other type keeps the value but
        // still pins the window to it.
        if (type == 1) {
            brightness = Math.min(1f, brightness + BRIGHTNESS_STEP);
        } else if (type == 2) {
            // 不调到 0，以免屏幕全黑
            brightness = Math.max(0.05f, brightness - BRIGHTNESS_STEP);
        }
        // Only this window's attributes change; the system brightness setting is left as it is.
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }

    /**
     * 用系统时钟开始倒计时 seconds 秒
     */
    public static void startTimer(Context context, String message, int seconds) {
        Intent intent = new Intent(AlarmClock.ACTION_SET_TIMER)
                .putExtra(AlarmClock.EXTRA_MESSAGE, message)
                .putExtra(AlarmClock.EXTRA_LENGTH, seconds)
                .putExtra(AlarmClock.EXTRA_SKIP_UI, true);
        start(context, intent);
    }

    /**
     * 用系统时钟设 hour:minute 的闹钟。flag 是任务的执行标记（"5" 表示已执行，不会传到这里），闹钟本身不用它。
     */
    public static void createAlarm(Context context, String message, int hour, int minute, String flag) {
        Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM)
                .putExtra(AlarmClock.EXTRA_MESSAGE, message)
                .putExtra(AlarmClock.EXTRA_HOUR, hour)
                .putExtra(AlarmClock.EXTRA_MINUTES, minute)
                .putExtra(AlarmClock.EXTRA_SKIP_UI, true);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // NEW_TASK is needed when the context is not an Activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 没有时钟应用
            e.printStackTrace();
        }
    }
}
