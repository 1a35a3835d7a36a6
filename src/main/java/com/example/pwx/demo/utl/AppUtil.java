/*
 * Device and app queries built on platform services: the newest last-known location among enabled
 * providers, installed apps found by label, whether the phone is ringing or in a call, and this
 * app's version. A SecurityException in the location or call query is caught and turned into null
 * or false, while getVersion passes a missing-package error to its caller.
 */
package com.example.pwx.demo.utl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import com.example.pwx.demo.SpeechInteractionApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用相关的查询：定位、已安装应用、通话状态、版本
 */
public class AppUtil {
    private Context context;

    public AppUtil(Context context) {
        this.context = context;
    }

    /**
     * 最近一次的已知位置：在符合条件的可用定位方式中取时间最新的一个；criteria 为 null 时不限定位方式。
     * 没有位置或没有定位权限时返回 null。
     */
    public Location getBestLocation(Criteria criteria) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // An empty Criteria places no requirement, so every enabled provider is considered.
        if (criteria == null) {
            criteria = new Criteria();
        }
        Location best = null;
        try {
            // Only enabled providers are listed, and the fix with the largest getTime wins. For
            // example, a network fix from a minute ago beats a GPS fix from an hour ago.
            for (String provider : locationManager.getProviders(criteria, true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // A SecurityException ends the loop and returns whatever was found before it, possibly
            // null.
            e.printStackTrace();
        }
        return best;
    }

    /**
     * 名称为 label 的已安装应用的包名，没有时返回 ""
     */
    public static String getAppPackageName(String label) {
        // Takes the first entry of getAppPackageNames, so an exact label match is chosen over a
        // partial one.
        List<String> packageNames = getAppPackageNames(label);
        return packageNames.size() > 0 ? packageNames.get(0) : "";
    }

    /**
     * 名称与 label 相同的已安装应用排在前面，其后是名称中含有 label 的，例如 "浏览器" 也找到 "X浏览器"
     */
    public static List<String> getAppPackageNames(String label) {
        List<String> same = new ArrayList<>();
        List<String> contain = new ArrayList<>();
        if (label == null || label.trim().length() == 0) {
            return same;
        }
        // Both sides are trimmed and lower-cased, so "Browser" and "browser" compare equal.
        String name = label.trim().toLowerCase();
        PackageManager packageManager = SpeechInteractionApplication.getContext().getPackageManager();
        for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
            // Packages without application info have no label to compare and are skipped.
            if (packageInfo.applicationInfo == null) {
                continue;
            }
            String appLabel = packageInfo.applicationInfo.loadLabel(packageManager).toString().trim().toLowerCase();
            if (appLabel.equals(name)) {
                same.add(packageInfo.packageName);
            } else if (appLabel.contains(name)) {
                contain.add(packageInfo.packageName);
            }
        }
        // Exact matches keep install-list order and come before partial ones; labels matching
        // neither are left out.
        same.addAll(contain);
        return same;
    }

    /**
     * 是否正在通话（响铃或通话中）
     */
    public static boolean isCalling(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Ringing and off-hook both count as calling, and a SecurityException is treated as
            // not calling.
            return telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * 本应用的版本："name" 返回 versionName，"code" 返回 versionCode
     */
    public static String getVersion(Context context, String type) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // Any type other than "code", including null, returns versionName.
        if ("code".equals(type)) {
            return String.valueOf(packageInfo.versionCode);
        }
        return packageInfo.versionName;
    }
}
