/*
 * Base for activities that, on each resume, reads the "swWakeup" switch and sets the shared
 * Contant flags that show or hide the floating view and decide whether the service should stop,
 * then hides the floating window. onPause sets Contant.isFinished, and the next onResume of any
 * subclass reads it to cancel speech still in progress before clearing it. onCreate registers the
 * activity with ActivityManager and lays the window out under the status bar; onDestroy
 * unregisters it.
 */
package com.example.pwx.demo.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.pwx.demo.ActivityManager;
import com.example.pwx.demo.FloatingWindowService;
import com.example.pwx.demo.global.Contant;
import com.example.pwx.demo.speech.SpeechUtil;
import com.example.pwx.demo.utl.SharedPreferencesUtil;

public class BaseActivity extends AppCompatActivity {
    /**
     * Public, and also returned by isForegroud(); true from onStart or onResume until onPause or
     * onStop.
     */
    public boolean isForegroud = false;



    @Override
    protected void onResume() {
        super.onResume();
        // Reads preference file "check_state"; a missing "swWakeup" key counts as false, which
        // takes the else branch.
        SharedPreferencesUtil sharedPreferencesUtil=new SharedPreferencesUtil(BaseActivity.this,"check_state");
        boolean isWake = (boolean) sharedPreferencesUtil.getSharedPreference("swWakeup", false);
        if (isWake) {
            Contant.sShouldStopService=false;
            Contant.isShowFloatingView=true;

        }
        else{
            Contant.sShouldStopService=true;
            Contant.isShowFloatingView=false;
            // Setting status to STATUS_NONE here also keeps the cancel check below from running
            // whenever wake-up is off.
            SpeechUtil.getInstance().status=SpeechUtil.STATUS_NONE;
        }
        // onPause() 已将 isFinished 置为 true 时取消语音
        if (SpeechUtil.getInstance().status != SpeechUtil.STATUS_NONE) {
            if (Contant.isFinished) {
                SpeechUtil.getInstance().cancel();
            }
        }
        // Cleared only after the cancel check has read it, so one pause leads to at most one
        // cancel on the following resume.
        Contant.isFinished = false;
        Contant.helpByVoice = false;
        isForegroud = true;
        // getInstance() can return null, so hide() is guarded.
        if (FloatingWindowService.getInstance() != null)
            FloatingWindowService.getInstance().hide();
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs inside super.onCreate, so a subclass that calls super first gets these window flags
        // before it sets its content view.
        fullScreen(this);
        ActivityManager.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.removeActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForegroud = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isForegroud = true;
    }

    // 应用程序全屏透明状态栏
    private void fullScreen(Activity activity) {
        int sdkInt = Build.VERSION.SDK_INT;
        // API 21 and up use layout flags plus a transparent status-bar colour; API 19 and 20 use
        // the translucent-status flag; older versions are left unchanged.
        if (sdkInt >= Build.VERSION_CODES.KITKAT) {
            if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the setStatusBarColor call below has
                // no effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);

            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                // OR keeps the window's other flags set; setAttributes then applies the changed
                // parameters to the window.
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read and cleared by the next BaseActivity.onResume, where it triggers cancelling speech.
        Contant.isFinished = true;
        isForegroud = false;
        Contant.isSpeakerFinish=true;
    }

    public boolean isForegroud() {
        return isForegroud;
    }
}
