/*
 * Holds app-wide static flags, counters, a fixed image list and a camera request code; the fields
 * other than the request code are plain mutable statics, so every reader and writer in the process
 * shares one unsynchronized copy.
 */
package com.example.pwx.demo.global;

import com.example.pwx.demo.R;

/**
 * 保存用到的常量
 */
public class Contant {
    public static boolean SEARCH_MODE=false;
    public static boolean FIRST_WEBVIEW=false;
    public static boolean isNav = false;
    public static boolean isFinished=true;

    public static boolean sShouldStopService;
    public static boolean helpByVoice=false;
    public static boolean isSpeech=true;  //是否语音合成
    public static int synthesizedWordNumber = 0;
    public static boolean flag = true;

    public static boolean isSpeakerFinish = true;  // 播报状态，true表示播报完成

    /**
     * Five entries, so indexes run from 0 to 4; any code that indexes this array by position
     * depends on this order.
     */
    public static Integer[] decImages = {R.mipmap.icon_main_cloud, R.mipmap.icon_count, R.mipmap.icon_song, R.mipmap.icon_phone, R.mipmap.icon_application};

    public static boolean isShowFloatingView = false;
    /**
     * 拍照的请求码
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x1;
}
