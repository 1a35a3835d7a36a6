/*
 * Progress dialog for an update download that shows the target version and its description and
 * converts byte counts to whole kilobytes.
 */
package com.example.pwx.demo.utl;

import android.app.ProgressDialog;
import android.content.Context;

import com.example.pwx.demo.bean.AppUpdateInfo;

/**
 * 版本更新下载进度对话框，进度以 KB 显示
 */
public class AppUpdateDialog extends ProgressDialog {

    public AppUpdateDialog(Context context) {
        super(context);
        setProgressNumberFormat("%1dKB/%2dKB");
    }

    /**
     * 显示要下载的版本及其说明
     */
    public void setAppUpdateInfo(AppUpdateInfo appUpdateInfo) {
        setTitle("正在下载 " + appUpdateInfo.getVersionCode());
        setMessage(appUpdateInfo.getDescription());
    }

    /**
     * 更新下载进度
     */
    public void setProgress(int currentByte, int totalByte) {
        // A total of 0 or less keeps the previous maximum. Example: 524288 of 1572864 bytes shows
        // 512KB/1536KB, and integer division drops any remainder.
        if (totalByte > 0) {
            setMax(totalByte / 1024);
        }
        setProgress(currentByte / 1024);
    }
}
