/*
 * Tracks BaseActivity instances in a static list so that hasActivityInForeground can ask each of
 * them whether it is in the foreground. Entries stay until removeActivity is called. An activity
 * added twice is listed twice, and each remove drops one occurrence.
 */
package com.example.pwx.demo;

import com.example.pwx.demo.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理应用中已创建的界面：BaseActivity 创建时加入，销毁时移除
 */
public class ActivityManager {
    private static List<BaseActivity> activities = new ArrayList<>();

    public static void addActivity(BaseActivity activity) {
        activities.add(activity);
    }

    public static void removeActivity(BaseActivity activity) {
        activities.remove(activity);
    }

    /**
     * 是否有界面处于前台
     */
    public static boolean hasActivityInForeground() {
        // An empty list falls through and returns false.
        for (BaseActivity activity : activities) {
            if (activity.isForegroud()) {
                return true;
            }
        }
        return false;
    }
}
