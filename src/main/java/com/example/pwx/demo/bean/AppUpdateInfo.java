/*
 * Holds the latest version info from the server; all three fields are read-only and stay null if
 * the reply omits them.
 */
package com.example.pwx.demo.bean;

/**
 * 服务器返回的最新版App信息
 */
public class AppUpdateInfo {
    // 版本号，如 "V1.1"
    private String versionCode;
    // 更新说明
    private String description;
    // apk下载路径
    private String downloadUrl;

    public String getVersionCode() {
        return versionCode;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
