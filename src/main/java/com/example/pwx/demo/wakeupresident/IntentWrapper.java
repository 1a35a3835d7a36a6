/*
 * Starts the launcher's home screen as a new task from the given activity, which moves the app to
 * the background without finishing that activity or its task.
 */
package com.example.pwx.demo.wakeupresident;

import android.app.Activity;
import android.content.Intent;

/**
 * 与常驻服务相关的界面跳转
 */
public class IntentWrapper {

    /**
     * 按返回键退出时回到桌面, 而不是结束任务, 使服务继续运行
     */
    public static void onBackPressed(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
