/*
 * Runs a draggable overlay window that shows speech captions and a listening indicator over other
 * apps. onCreate prepares shared window parameters, and onStartCommand calls showFloating when
 * Contant.flag is set. showFloatingWindow inflates the view, adds it to the WindowManager and
 * registers a SpeechUtil.SpeechText callback that updates the caption, the panel visibility and
 * the indicator colour. The view, panel, shown flag and started flag are static, so they outlive
 * one service instance; onDestroy removes the view and resets the flags so a later start can add
 * it again.
 */
package com.example.pwx.demo;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.pwx.demo.global.Contant;
import com.example.pwx.demo.speech.SpeechUtil;
import com.example.pwx.demo.utl.AppUtil;
import com.example.pwx.demo.view.keyboard.AVLoadingIndicatorView;

public class FloatingWindowService extends Service {
    /**
     * Shared by onCreate, the drag listener and onDestroy; layoutParams x and y hold the window's
     * current position and are changed in place while dragging.
     */
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams layoutParams;
    static public View view;
    public TextView tvSpeakertext;
    public static RelativeLayout linearLayout;
    public static boolean mHasShown = false;
    private AVLoadingIndicatorView avi;
    /**
     * Last state seen by updateState; the indicator colour is set only when a new state differs
     * from it.
     */
    private String lastState;
    /**
     * Set in onCreate, so getInstance returns null until the service has been created.
     */
    private static FloatingWindowService instance;
    public static boolean isStarted = false;

    public static FloatingWindowService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isStarted = true;
        instance = this;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // From Android O, app overlays must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // NOT_FOCUSABLE leaves key input with the app underneath, and NOT_TOUCH_MODAL lets touches
        // outside the window reach the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With LEFT|TOP gravity, x and y are pixel offsets from the top-left corner, so the window
        // starts 50 px from the left and 1500 px down.
        layoutParams.x = 50;
        layoutParams.y = 1500;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // showFloating also sets Contant.flag to true, so once the window is shown, later starts
        // keep calling it and its mHasShown check makes them do nothing.
        if (Contant.flag) {
            showFloating();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void hide() {
        // hide and show switch only the inner panel, not the window. They record the choice in
        // Contant.isShowFloatingView, which the Android M and later updateState checks before
        // making the panel visible again.
        if (linearLayout != null && linearLayout.getVisibility() != View.GONE) {
            linearLayout.setVisibility(View.GONE);
            Contant.isShowFloatingView = false;
        }
    }

    public void show() {
        if (linearLayout != null && linearLayout.getVisibility() != View.VISIBLE) {
            linearLayout.setVisibility(View.VISIBLE);
            Contant.isShowFloatingView = true;
        }
    }


    public void showFloating() {
        // mHasShown stops a second start from inflating and adding another overlay window. It is
        // set only once a view was added, so a start after the overlay permission is granted adds it.
        if (!mHasShown) {
            showFloatingWindow();
            mHasShown = view != null;
            Contant.flag = true;
        }
    }

    @Override
    public void onDestroy() {
        if (view != null) {
            // The window has to be removed here, since view is static and the window would
            // otherwise stay on screen after the service stops.
            windowManager.removeView(view);
            view = null;
        }
        mHasShown = false;
        isStarted = false;
        super.onDestroy();
    }

    private class FloatingOnTouchListener implements View.OnTouchListener {

        private int x;
        private int y;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    x = nowX;
                    y = nowY;
                    layoutParams.x = layoutParams.x + movedX;
                    layoutParams.y = layoutParams.y + movedY;

                    windowManager.updateViewLayout(view, layoutParams);
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own onTouchEvent still
            // runs afterwards.
            return false;
        }
    }

    private void showFloatingWindow() {
        // From Android M the overlay permission must be granted; without it nothing is added, view
        // stays null and showFloating leaves mHasShown false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查悬浮窗权限
            if (Settings.canDrawOverlays((SpeechInteractionApplication.getContext()))) {
                view = LayoutInflater.from(SpeechInteractionApplication.getContext()).inflate(R.layout.floating_window_view, null);
                windowManager.addView(view, layoutParams);
                tvSpeakertext = view.findViewById(R.id.tv_speaker_text);
                linearLayout = view.findViewById(R.id.ll_speech);
                avi = view.findViewById(R.id.avi);

                view.setOnTouchListener(new FloatingOnTouchListener());
                SpeechUtil.getInstance().setSpeechText(new SpeechUtil.SpeechText() {
                    @Override
                    public void updateText(final int type, final String text) {
                        // Captions appear only while Contant.helpByVoice is set, but the delayed
                        // clear for type 2 below runs either way.
                        if (Contant.helpByVoice) {
                            if (!view.isActivated()) {
                                view.setVisibility(View.VISIBLE);
                            }
                            tvSpeakertext.setText(text);
                        }

                        // Type 2 (final text) clears the caption after 2000 ms. new Handler() binds to the
                        // calling thread's looper, so this callback must arrive on a looper
                        // thread.
                        if (type == 2) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tvSpeakertext.setText("");
                                }
                            }, 2000);
                        }

                    }

                    @Override
                    public void updateState(String state) {
                        if (linearLayout != null)
                            if (!ActivityManager.hasActivityInForeground() && Contant.helpByVoice && !AppUtil.isCalling(FloatingWindowService.this) && Contant.isShowFloatingView) {
                                if (linearLayout.getVisibility() != View.VISIBLE) {
                                    linearLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (linearLayout.getVisibility() != View.GONE) {
                                    linearLayout.setVisibility(View.GONE);
                                }
                            }
                        // While Contant.isFinished is set, state must be numeric text because it
                        // is parsed. Any positive state such as "3", or "-1", turns the indicator
                        // green; "0" or any other negative value turns it white. "-1" also clears
                        // helpByVoice, so later captions are skipped and the next updateState
                        // hides the panel.
                        if (Contant.isFinished && (Integer.parseInt(state) > 0 || state.equals("-1"))) {
                            if (!state.equals(lastState))
                                avi.setIndicatorColor(getResources().getColor(R.color.green));
                            if (state.equals("-1")) {
                                Contant.helpByVoice = false;
                            }

                        } else {
                            if (!state.equals(lastState))
                                avi.setIndicatorColor(getResources().getColor(R.color.white));
                        }
                        lastState = state;


                    }
                });
            }
        } else {
            // Before Android M there is no runtime overlay permission to check, so the window is
            // added directly; this branch otherwise follows the one above.
            view = LayoutInflater.from(SpeechInteractionApplication.getContext()).inflate(R.layout.floating_window_view, null);
            windowManager.addView(view, layoutParams);
            tvSpeakertext = view.findViewById(R.id.tv_speaker_text);
            linearLayout = view.findViewById(R.id.ll_speech);
            avi = view.findViewById(R.id.avi);

            view.setOnTouchListener(new FloatingOnTouchListener());
            SpeechUtil.getInstance().setSpeechText(new SpeechUtil.SpeechText() {
                @Override
                public void updateText(final int type, final String text) {
                    if (Contant.helpByVoice) {
                        if (!view.isActivated()) {
                            view.setVisibility(View.VISIBLE);
                        }
                        tvSpeakertext.setText(text);
                    }

                    if (type == 2) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tvSpeakertext.setText("");
                            }
                        }, 2000);
                    }

                }

                @Override
                public void updateState(String state) {
                    if (linearLayout != null)
                        if (!ActivityManager.hasActivityInForeground() && Contant.helpByVoice) {
                            if (linearLayout.getVisibility() != View.VISIBLE) {
                                linearLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (linearLayout.getVisibility() != View.GONE) {
                                linearLayout.setVisibility(View.GONE);
                            }
                        }
                    // Here only state "1" turns the indicator green, the state is compared as text
                    // rather than parsed, and "-1" does not clear helpByVoice.
                    if (Contant.isFinished && state.equals("1")) {
                        if (!state.equals(lastState))
                            avi.setIndicatorColor(getResources().getColor(R.color.green));
                    } else {
                        if (!state.equals(lastState))
                            avi.setIndicatorColor(getResources().getColor(R.color.white));
                    }
                    lastState = state;

                }
            });
        }
    }
}
