/*
 * Keeps one Context in a static field; each setContext call replaces it.
 */
package com.example.pwx.demo.speech.recognization.online;

import android.content.Context;

/**
 * 保存识别使用的上下文
 */
public class InFileStream {
    private static Context context;

    public static void setContext(Context context) {
        InFileStream.context = context;
    }
}
