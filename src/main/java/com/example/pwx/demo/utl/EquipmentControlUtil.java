/*
 * Static helpers that act on the device through system services taken from the application
 * context: wake the screen and drop the keyguard, change media volume, and route recognized speech
 * while the app is in the background. taskDifferentiation uses the CommonUtil matchers to decide
 * between two paths. A device command is handled on the spot through NetworkResponseManager;
 * anything else brings the app forward and hands the text to SpeechUtil's information object.
 */
package com.example.pwx.demo.utl;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.PowerManager;

import com.example.pwx.demo.SpeechInteractionApplication;
import com.example.pwx.demo.global.Contant;
import com.example.pwx.demo.network.NetworkResponseManager;
import com.example.pwx.demo.speech.SpeechUtil;

/**
 * 设备控制：亮屏解锁、音量，以及应用在后台时收到的语音指令的分派
 */
public class EquipmentControlUtil {

    public static PowerManager getPowerManager() {
        return (PowerManager) SpeechInteractionApplication.getContext().getSystemService(Context.POWER_SERVICE);
    }

    /**
     * 点亮屏幕并解除锁屏
     */
    public static void wakeUpAndUnlock() {
        PowerManager.WakeLock wakeLock = getPowerManager().newWakeLock(
                PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "demo:wakeup");
        // 亮屏 10 秒后自动释放
        wakeLock.acquire(10000);
        KeyguardManager keyguardManager = (KeyguardManager) SpeechInteractionApplication.getContext()
                .getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("unLock");
        keyguardLock.disableKeyguard();
    }

    /**
     * 媒体音量：type 1 调大，2 调小，3 最大，4 静音（见 CommonUtil.matchVolume）
     */
    public static void volumeControl(int type) {
        AudioManager audioManager = (AudioManager) SpeechInteractionApplication.getContext()
                .getSystemService(Context.AUDIO_SERVICE);
        // All cases act on STREAM_MUSIC and show the system volume panel. Raise and lower move one
        // step, case 3 jumps to the stream's maximum and case 4 sets 0; any other type changes
        // nothing.
        switch (type) {
            case 1:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;
            case 2:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;
            case 3:
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_SHOW_UI);
                break;
            case 4:
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_SHOW_UI);
                break;
            default:
                break;
        }
    }

    /**
     * 应用界面不在前台时收到的识别结果：设备控制类指令（WiFi、蓝牙、手电筒、音量）直接执行；
     * 其余的把应用带到前台，在那里提问。
     */
    public static void taskDifferentiation(String result) {
        Context context = SpeechInteractionApplication.getContext();
        // matchVolume returns an int, and any non-zero value counts as a volume command here,
        // alongside the three boolean matchers.
        if (CommonUtil.matchWifi(result) || CommonUtil.matchBluetooth(result) || CommonUtil.matchFlash(result)
                || CommonUtil.matchVolume(result) != 0) {
            // Device commands are answered in place, without bringing the app to the front.
            new NetworkResponseManager().queryAnswer(context, result);
        } else {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // The question is replayed only when SpeechUtil has an information object; otherwise
            // the app just opens. isFinished is cleared and the current speech session is
            // cancelled before speak is called with the text.
            if (SpeechUtil.getInstance().information != null) {
                Contant.isFinished = false;
                SpeechUtil.getInstance().cancel();
                SpeechUtil.getInstance().information.speak(result);
            }
        }
    }
}
