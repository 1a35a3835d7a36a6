/*
 * Shows a dialog with a countdown text and a volume bar while the user holds to speak. The dialog
 * and its views are built on the first show and reused after that. Callers write the countdown
 * through getCountDownShow and the level through updateVoiceLevel, and dismissDialog hides it.
 * Level updates made before the first show do nothing.
 */
package com.example.pwx.demo;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 按住说话时显示的录音对话框: 倒计时和音量
 */
public class AudioProgressDialog {
    private Activity activity;
    private Dialog dialog;
    private TextView tvCountDown;
    private ProgressBar pbVoiceLevel;

    public AudioProgressDialog(Activity activity) {
        this.activity = activity;
    }

    public void showRecordingDialog() {
        // The dialog is built only once; later shows reuse it and its views.
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_audio_progress);
            // 对话框不接收触摸, 松开手指仍由"按住 说话"按钮收到
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // A transparent window background leaves only the layout's own content visible.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            tvCountDown = dialog.findViewById(R.id.tv_count_down);
            pbVoiceLevel = dialog.findViewById(R.id.pb_voice_level);
        }
        // Resets the bar on each show so the level from the previous recording does not flash.
        pbVoiceLevel.setProgress(0);
        dialog.show();
    }

    public void dismissDialog() {
        // Does nothing if the dialog was never shown or is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 显示倒计时的 TextView, 对话框显示过之前为 null
     */
    public TextView getCountDownShow() {
        return tvCountDown;
    }

    /**
     * 音量 0~100, 会话结束时为 -1
     */
    public void updateVoiceLevel(int level) {
        if (pbVoiceLevel != null) {
            // Clamps the end-of-session value to zero: -1 becomes 0, while 57 stays 57.
            pbVoiceLevel.setProgress(Math.max(0, level));
        }
    }
}
