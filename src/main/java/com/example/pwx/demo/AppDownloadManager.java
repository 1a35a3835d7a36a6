/*
 * Downloads an apk through the system DownloadManager and reports byte progress to an
 * OnUpdateListener. downloadApk enqueues the request and keeps its id. resume registers a content
 * observer on the downloads URI. The observer's onChange queries that id and passes the bytes to
 * the listener. onPause unregisters the observer. Progress is therefore reported only between
 * resume and onPause, and only after downloadApk has run.
 */
package com.example.pwx.demo;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

/**
 * 通过系统 DownloadManager 下载新版 apk，界面可见时把下载进度回调给 OnUpdateListener
 */
public class AppDownloadManager {
    // 系统下载记录的地址，下载进度变化时会通知它
    private static final Uri DOWNLOAD_URI = Uri.parse("content://downloads/my_downloads");

    private Activity activity;
    private DownloadManager downloadManager;
    private DownloadChangeObserver downloadObserver;
    private OnUpdateListener updateListener;
    /**
     * Stays -1 until downloadApk enqueues a request; updateProgress returns at once while it is
     * -1.
     */
    private long downloadId = -1;

    public AppDownloadManager(Activity activity) {
        this.activity = activity;
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The handler on the main looper makes onChange, and so the listener callback, run on the
        // main thread.
        downloadObserver = new DownloadChangeObserver(new Handler(Looper.getMainLooper()));
    }

    public void setUpdateListener(OnUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * 开始下载
     *
     * @param url         apk 地址
     * @param title       通知栏标题
     * @param description 通知栏描述
     */
    public void downloadApk(String url, String title, String description) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saves as "update.apk" in the Downloads folder of this app's external files directory.
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, "update.apk");
        // Each call replaces the stored id, so only the latest enqueued download is reported.
        downloadId = downloadManager.enqueue(request);
    }

    /**
     * 界面可见时监听下载进度
     */
    public void resume() {
        // notifyForDescendants is true, so changes to individual download rows under this URI also
        // reach the observer.
        activity.getContentResolver().registerContentObserver(DOWNLOAD_URI, true, downloadObserver);
    }

    /**
     * 界面不可见时停止监听
     */
    public void onPause() {
        activity.getContentResolver().unregisterContentObserver(downloadObserver);
    }

    /**
     * 从 DownloadManager 查询已下载与总字节数并回调
     */
    private void updateProgress() {
        if (downloadId == -1) {
            return;
        }
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor != null) {
            try {
                // The listener check sits inside the try so the cursor is closed even when no one
                // listens; an empty cursor gives no callback.
                if (cursor.moveToFirst() && updateListener != null) {
                    int currentByte = (int) cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    // COLUMN_TOTAL_SIZE_BYTES reads -1 while the size is still unknown, so early
                    // callbacks can carry a total of -1.
                    int totalByte = (int) cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    updateListener.update(currentByte, totalByte);
                }
            } finally {
                cursor.close();
            }
        }
    }

    private class DownloadChangeObserver extends ContentObserver {

        DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Every change notification runs a fresh query, including changes to other downloads
            // under the same URI.
            updateProgress();
        }
    }

    public interface OnUpdateListener {
        void update(int currentByte, int totalByte);
    }
}
