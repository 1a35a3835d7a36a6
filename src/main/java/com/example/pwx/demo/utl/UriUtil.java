/*
 * Opens other apps through ACTION_VIEW intents and falls back when nothing can handle the link.
 */
package com.example.pwx.demo.utl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.example.pwx.demo.network.NetworkResponseManager;

/**
 * 通过链接（scheme 或网址）打开其他应用
 */
public class UriUtil {

    /**
     * 打开链接；没有应用能打开时，到应用市场搜索 appName
     */
    public static void openAPP(Context context, String uri, String appName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the link, NetworkResponseManager.goToMarket is given an empty
            // string and appName.
            NetworkResponseManager.goToMarket(context, "", appName);
        }
    }

    /**
     * 用应用市场 marketPackage 打开下载链接，显示应用详情；没有应用市场时交给能打开该链接的应用
     */
    public static void launchAppDetail(Context context, String url, String marketPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An empty or null marketPackage leaves the intent open to any app that handles the URL.
        if (!TextUtils.isEmpty(marketPackage)) {
            intent.setPackage(marketPackage);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Clearing the package lets any handler open the link; if that also fails, the error
            // is only printed.
            intent.setPackage(null);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e1) {
                e1.printStackTrace();
            }
        }
    }
}
