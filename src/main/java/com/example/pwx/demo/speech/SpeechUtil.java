/*
 * Runs voice input for the app: a lazily built singleton owns a recognizer and a wake-word engine,
 * whose callbacks arrive as Handler messages in handleMsg, and initView wires the speech bar's
 * push-to-talk button, keyboard toggle, help panel and text field. Touch handling goes through
 * downMethod, which reads and advances the shared status field, while recognizer messages
 * overwrite that same field, so both paths work on one state value. A wake-up success stops
 * wake-word listening and starts a DNN-VAD session. Final results and submitted typed text go to
 * the registered PhoneticInformation, while partial text and volume go to SpeechText. getInstance
 * must run before initView or any start call, and initView needs an Activity context.
 */
package com.example.pwx.demo.speech;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.example.pwx.demo.AudioProgressDialog;
import com.example.pwx.demo.R;
import com.example.pwx.demo.SpeechBottomBarView;
import com.example.pwx.demo.SpeechInteractionApplication;
import com.example.pwx.demo.global.Contant;
import com.example.pwx.demo.speech.control.MyRecognizer;
import com.example.pwx.demo.speech.control.MyWakeup;
import com.example.pwx.demo.speech.recognization.CommonRecogParams;
import com.example.pwx.demo.speech.recognization.IStatus;
import com.example.pwx.demo.speech.recognization.MessageStatusRecogListener;
import com.example.pwx.demo.speech.recognization.StatusRecogListener;
import com.example.pwx.demo.speech.recognization.offline.OfflineRecogParams;
import com.example.pwx.demo.speech.recognization.online.InFileStream;
import com.example.pwx.demo.speech.recognization.online.OnlineRecogParams;
import com.example.pwx.demo.tts.TtsUtil;
import com.example.pwx.demo.utl.EquipmentControlUtil;
import com.example.pwx.demo.utl.HiAnalyticsUtil;
import com.example.pwx.demo.utl.SharedPreferencesUtil;
import com.example.pwx.demo.utl.ViewUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton that drives speech recognition and wake-up and wires the speech bar UI.
 * The status field is written both by touch handling and by recognizer callbacks, so STATUS_NONE
 * means idle, STATUS_WAITING_READY means a recording was started here, and STATUS_STOPPED means a
 * stop was requested.
 */
public class SpeechUtil implements IStatus {
    private static final String TAG = "ActivityRecog";
    /**
     * Checked once in initRecog; while false the offline engine is never loaded, so every session
     * uses the online parameters from getApiParams.
     */
    protected boolean enableOffline = false;

    protected MyRecognizer myRecognizer;
    protected MyWakeup myWakeup;
    /**
     * Shared recognition state, written by downMethod, speach, updateBtnTextByStatus and
     * handleMsg, and read to pick the next touch action and the bar's enabled state.
     */
    public int status;
    protected CommonRecogParams apiParams;

    private static SpeechUtil instance = null;
    private Context mContext;
    private static boolean isInit = false;
    private static AudioProgressDialog audioProgressDialog;
    /**
     * Help panel state read by the help click listener: 1 means the help layout is showing, 2
     * means it is hidden. It starts at 2, so the first click opens help.
     */
    private int stateHelp = 2;
    public PhoneticInformation information;
    private Timer timer;
    private int i = 0;

    /**
     * Subscription of the 60-second recording countdown; it is disposed before a new countdown
     * starts and on button release, so an old countdown cannot call stop later.
     */
    private Disposable mdDisposable;

    //声音识别的 实时回调
    private SpeechText speechText;
    //当前bar view
    private SpeechBottomBarView mCurrentBarView;

    /**
     * The no-argument Handler binds to the calling thread's Looper, so the first call must come
     * from a thread that has one, normally the main thread, and all later recognizer and wake-up
     * callbacks reach handleMsg on that thread. The "infile" preference is removed before any
     * parameters are fetched, so later apiParams.fetch calls never see a value left from a
     * previous run.
     */
    public static SpeechUtil getInstance() {
        if (instance == null) {
            instance = new SpeechUtil();
            instance.mContext = SpeechInteractionApplication.getContext();
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(instance.mContext);
            sp.edit().remove("infile").commit();
            InFileStream.setContext(instance.mContext);
            instance.initRecog(instance.mContext, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    instance.handleMsg(msg);
                }
            });
        }
        return instance;
    }

    /**
     * Returns this so the listener can be set in a chained call right after getInstance.
     */
    public SpeechUtil setInformation(PhoneticInformation information) {
        this.information = information;
        return this;
    }
    /**
     * One listener object is shared by the recognizer and the wake-up engine, so both report
     * through the same Handler and handleMsg tells their messages apart only by msg.what.
     */
    private void initRecog(Context context, Handler listener) {
        StatusRecogListener recogListener = new MessageStatusRecogListener(listener);
        myRecognizer = new MyRecognizer(context, recogListener);
        myWakeup = new MyWakeup(context, recogListener);
        apiParams = getApiParams(context);
        status = STATUS_NONE; // 识别状态
        if (enableOffline) { // 初始化离线资源
            myRecognizer.loadOfflineEngine(OfflineRecogParams.fetchOfflineParams());
        }
    }

    /**
     * 当前speech barview
     *
     * @param barView
     */
    public void setBarView(SpeechBottomBarView barView) {
        // updateUIStatus enables or disables this view; while it is null, state messages still
        // update status but change nothing on screen.
        this.mCurrentBarView = barView;
    }

    /**
     * 返回当前speech barview
     *
     * @return
     */
    public SpeechBottomBarView getBarView() {
        return mCurrentBarView;
    }

    /**
     * Releases the recognizer and stops wake-up listening; the singleton itself is kept, so
     * getInstance afterwards returns this same object.
     */
    public void onDestroy() {
        myRecognizer.release();
        myWakeup.stop();
    }

    /**
     * 开始录音
     */
    public void start() {
        // Preference-driven parameters are read on every call, so changed settings take effect on
        // the next session; the decoder entry is then overwritten whatever the preferences say.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        Map<String, Object> params = apiParams.fetch(sp);
        params.put("decoder", 2);
        myRecognizer.start(params);
    }

    public void startVADDNN() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        Map<String, Object> params = apiParams.fetch(sp);
        params.put("decoder", 2);
        params.put("vad", "dnn");
        // Used after a wake-up (STATUS_WAKEUP_SUCCESS). The timestamp passed is 3000 ms before the
        // call.
        params.put("audio.mills", System.currentTimeMillis() - 3000);
        myRecognizer.start(params);
    }

    /**
     * 开始唤醒
     */
    public void startWarkUp() {
        // A fresh map holding only the wake-word resource; no preference parameters are applied to
        // wake-up.
        Map<String, Object> params = new HashMap<>();
        params.put("kws-file", "assets://WakeUp.bin"); // 设置唤醒资源
        myWakeup.start(params);
    }

    /**
     * 停止唤醒
     */
    public void stopWarkUp() {
        myWakeup.stop();
    }

    /**
     * 手动按下录音按钮，设置识别参数并开始识别。
     */
    protected void startVaD() {
        // Unlike start, the decoder entry is left as the preferences give it and touch VAD is set,
        // matching a recording that downMethod ends with stop() when the button is released.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        Map<String, Object> params = apiParams.fetch(sp);
        params.put("vad", "touch");
        myRecognizer.start(params);
    }

    /**
     * 停止录音
     */
    public void stop() {
        myRecognizer.stop();
    }

    /**
     * 取消这次录音
     */
    public void cancel() {
        myRecognizer.cancel();
    }

    /**
     * 设置识别参数
     */
    protected CommonRecogParams getApiParams(Context context) {
        return new OnlineRecogParams(context);
    }

    public void initView(Context context, SpeechBottomBarView mCurrentBarView) {
        // The context is cast to Activity, so initView throws ClassCastException for an
        // application or service context. The dialog lives in a static field and is replaced on
        // every initView call.
        audioProgressDialog = new AudioProgressDialog((Activity) context);//按钮长按视图
        //按下说话
        mCurrentBarView.btnSpeech.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch, whatever its action, first collapses the help panel back to its
                // hidden state (stateHelp 2).
                helpHasChoose(mCurrentBarView, context, R.mipmap.icon_illustrate, View.GONE, View.VISIBLE, 2);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // On press: show the recording dialog, stop text-to-speech (resumed on
                        // release), start recognition through downMethod and start the 60-second
                        // countdown.
                        audioProgressDialog.showRecordingDialog();
                        TtsUtil.getInstance().stop();
                        downMethod(mCurrentBarView.btnSpeech);
                        countDown(context, mCurrentBarView);
                        break;
                    // status is forced to STATUS_RECOGNITION before downMethod so a release always
                    // takes the stop branch, even if a callback reset status to STATUS_NONE during
                    // recording. downMethod then moves it through STATUS_STOPPED back to
                    // STATUS_NONE, ready for the next press.
                    case MotionEvent.ACTION_UP:
                        audioProgressDialog.dismissDialog();
                        mCurrentBarView.btnSpeech.setEnabled(true);
                        // Cancels the countdown so its completion cannot call stop a second time
                        // after this release.
                        if (mdDisposable != null) {
                            mdDisposable.dispose();
                        }
                        status = STATUS_RECOGNITION;
                        downMethod(mCurrentBarView.btnSpeech);
                        // Text-to-speech stopped on press is resumed once the recording has been
                        // stopped.
                        TtsUtil.getInstance().resume();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false;
            }
        });

        //键盘选择
        mCurrentBarView.mRightTv.setOnClickListener(new View.OnClickListener() {
            // Per-listener toggle state, starting in button mode; each click flips between showing
            // the text field with the keyboard and showing the talk button with the help icon.
            int stat = 1;    //1表示 按钮 2表示键盘

            @Override
            public void onClick(View v) {
                helpHasChoose(mCurrentBarView, context, R.mipmap.icon_illustrate, View.GONE, View.VISIBLE, 2);
                if (stat == 1) {
                    mCurrentBarView.mRightTv.setBackground(context.getDrawable(R.mipmap.icon_speak));
                    mCurrentBarView.inputEt.setVisibility(View.VISIBLE);
                    mCurrentBarView.inputEt.requestFocus();
                    mCurrentBarView.btnSpeech.setVisibility(View.GONE);
                    mCurrentBarView.speechHelp.setVisibility(View.GONE);
                    ViewUtil.showKeyBoard(mCurrentBarView.inputEt);
                    //停止朗读

                    TtsUtil.getInstance().stop();
                    stat = 2;
                } else {
                    ViewUtil.hideKeyBoard(mCurrentBarView.inputEt);
                    mCurrentBarView.mRightTv.setBackground(context.getDrawable(R.mipmap.icon_keyboard_change));
                    mCurrentBarView.inputEt.setVisibility(View.GONE);
                    mCurrentBarView.btnSpeech.setVisibility(View.VISIBLE);
                    mCurrentBarView.speechHelp.setVisibility(View.VISIBLE);
                    stat = 1;
                }
            }
        });

        //帮助点击
        mCurrentBarView.speechHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentBarView.guideLayout.setVisibility(View.GONE);
                // Toggles on the stored state: from 1 it hides help and stores 2; otherwise it
                // shows help, stores 1 and reports a click-help analytics event. The guide layout
                // is hidden either way.
                if (stateHelp == 1) {    //帮助 layout显示 问题不显示
                    helpHasChoose(mCurrentBarView, context, R.mipmap.icon_illustrate, View.GONE, View.VISIBLE, 2);
                } else {
                    helpHasChoose(mCurrentBarView, context, R.mipmap.icon_help_press, View.VISIBLE, View.GONE, 1);
                    //自制点击事件
                    LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
                    linkedHashMap.put("Record_type", "Click_Help");
                    HiAnalyticsUtil.reportEvent("6001", linkedHashMap);
                }
            }
        });

        //键盘改变布局，展示搜索提示
        mCurrentBarView.inputEt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass of the text field's view tree, including when the soft
                // keyboard resizes the window.
                ViewUtil.displayInterlocutionContentLisenter(mCurrentBarView);
            }
        });

        //键盘动作
        mCurrentBarView.inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Enter is matched only on its down event, so the matching up event returns false and
            // does not send the same text again; event is null for IME actions, hence the null
            // check.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //点击回车发送消息
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    // Text is sent only when a listener is set and the trimmed text is not empty,
                    // though the untrimmed text is what gets spoken and reported. The action is
                    // still consumed below even when nothing is sent.
                    if (information != null && !TextUtils.isEmpty(v.getText().toString().trim())) {
                        information.speak(v.getText().toString());

                        //burying for text input
                        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
                        linkedHashMap.put("input_type", "manual_input");
                        linkedHashMap.put("input_content", v.getText().toString());
                        HiAnalyticsUtil.reportEvent("3001", linkedHashMap);

                        // In normal mode the field is cleared after sending; in search mode the
                        // text stays and only the suggestion dropdown is closed.
                        if (!Contant.SEARCH_MODE) {
                            v.setText("");
                        } else {
                            mCurrentBarView.inputEt.dismissDropDown();
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        //监听文本数据
        mCurrentBarView.inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Suggestions are requested only in search mode and once the trimmed text has at
                // least two characters, so "a " (trimmed length 1) is skipped and "ab" is sent.
                if (!TextUtils.isEmpty(s.toString()) && s.toString().trim().length() >= 2 && Contant.SEARCH_MODE) {
                    information.suggetion(s.toString());
                }
            }
        });
    }

    /**
     * The last two ints are applied as given: visible goes to the help layout and gone to the Q&A
     * list, so callers pass (GONE, VISIBLE) to hide help or (VISIBLE, GONE) to show it. state is
     * stored in stateHelp for the help click listener.
     */
    public void helpHasChoose(SpeechBottomBarView mCurrentBarView, Context context, int icon_illustrate, int visible, int gone, int state) {

        mCurrentBarView.speechHelp.setBackground(context.getDrawable(icon_illustrate));
        mCurrentBarView.llHelp.setVisibility(visible);
        mCurrentBarView.rcylInterlocutionContent.setVisibility(gone);
        stateHelp = state;
    }

    /*语音录入的 倒计时示例*/
    private void countDown(Context context, SpeechBottomBarView mCurrentBarView) {
        // Disposing first keeps at most one countdown alive, so an older countdown cannot finish
        // and stop a newer session.
        if (mdDisposable != null) {
            mdDisposable.dispose();
        }
        // Emits 0 through 59, the first value immediately and then one per second; num = 59 -
        // value, so the dialog shows 59 down to 0. After the last tick, about 59 seconds in,
        // completion dismisses the dialog and stops recognition, unless release disposed the
        // subscription first.
        mdDisposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)  // 倒计时60秒
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        long num = 59 - aLong;
                        if (audioProgressDialog != null && audioProgressDialog.getCountDownShow() != null) {
                            audioProgressDialog.getCountDownShow().setText(num + "`");
                        }

                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (audioProgressDialog != null) {
                            audioProgressDialog.dismissDialog();
                        }
                        stop();
                    }
                })
                .subscribe();
    }

    /**
     * 空闲状态时开始识别
     */
    public void speach() {
        // Acts only when idle. Moving to STATUS_WAITING_READY keeps repeated calls from starting a
        // second session.
        if (status == STATUS_NONE) {
            start();
            status = STATUS_WAITING_READY;
        }
    }

    /**
     * 按下/松开录音按钮时的状态切换
     */
    private void downMethod(Button btn) {
        // Pressing while idle starts touch-VAD recognition. Any active state stops it, and
        // STATUS_STOPPED cancels it and returns to idle.
        switch (status) {
            case STATUS_NONE: // 初始状态
                startVaD(); // VAD
                status = STATUS_WAITING_READY;
                // With status now STATUS_WAITING_READY, the button ends showing "松开 结束".
                updateBtnTextByStatus(btn);
                break;
            case STATUS_READY:
            case STATUS_SPEAKING:
            case STATUS_RECOGNITION:
            case STATUS_FINISHED:
            case STATUS_WAITING_READY:
                stop();
                // For a non-null button, updateBtnTextByStatus resets STATUS_STOPPED straight to
                // STATUS_NONE, so the STATUS_STOPPED branch below is reached only when that reset
                // did not happen.
                status = STATUS_STOPPED;
                updateBtnTextByStatus(btn);
                break;
            case STATUS_STOPPED:
                cancel();
                status = STATUS_NONE; // 回到初始状态
                updateBtnTextByStatus(btn);
                break;
            default:
                break;
        }
    }

    public void handleMsg(Message msg) {
        // 处理MessageStatusRecogListener中的状态回调
        switch (msg.what) {
            case STATUS_VOLUME:
                if (speechText != null) {
                    // SpeechText gets the raw string, while the dialog gets it through
                    // Integer.parseInt, which throws NumberFormatException for a string that is
                    // not an integer.
                    speechText.updateState(msg.obj.toString());
                }
                // While Contant.isFinished is false, each volume message resets status to
                // STATUS_NONE; this is why ACTION_UP forces STATUS_RECOGNITION before calling
                // downMethod.
                if (!Contant.isFinished) {
                    status = STATUS_NONE;
                    if (audioProgressDialog != null) {
                        audioProgressDialog.updateVoiceLevel(Integer.parseInt(msg.obj.toString()));
                    }
                }
                break;
            case STATUS_WAKEUP_SUCCESS:
                // The screen is turned on and unlocked only when it is currently off.
                if (!EquipmentControlUtil.getPowerManager().isScreenOn()) {
                    EquipmentControlUtil.wakeUpAndUnlock();
                }
                Contant.isShowFloatingView = true;
                //唤醒成功 停止唤醒 开始录制
                stopWarkUp();
                // Wake-word listening is stopped before recording starts, and no code in this
                // class calls startWarkUp again, so a caller must restart it for the next wake-up.
                startVADDNN();
                Contant.helpByVoice = true;
                Contant.sShouldStopService = false;
                break;
            case STATUS_FINISHED:  //识别结果
                // Only results with arg2 == 1 are acted on, but status becomes STATUS_FINISHED for
                // every result message.
                if (msg.arg2 == 1) {
                    String result;
                    // 识别结果为“起点”时按“七点”处理
                    if (msg.obj.toString().equals("起点")) {
                        result = "七点";
                    } else {
                        result = msg.obj.toString();
                    }
                    if (information != null && !Contant.isFinished) {
                        information.speak(result);
                        // Counts spoken inputs in the "check_state" preferences: turn_input is
                        // read with default 0 and written back plus one, so 4 becomes 5.
                        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(
                                SpeechInteractionApplication.getContext(), "check_state");
                        sharedPreferencesUtil.put("turn_input",
                                ((Integer) sharedPreferencesUtil.getSharedPreference("turn_input", 0)).intValue() + 1);
                        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
                        linkedHashMap.put("input_type", "speech_input");
                        linkedHashMap.put("input_content", result);
                        linkedHashMap.put("input_speech_resource", "button_touch");
                        HiAnalyticsUtil.reportEvent("3001", linkedHashMap);
                    } else {
                        // When no listener is set, or once Contant.isFinished is true, the result
                        // is not passed to speak; text-to-speech resumes and the result goes to
                        // EquipmentControlUtil.taskDifferentiation instead.
                        TtsUtil.getInstance().resume();
                        EquipmentControlUtil.taskDifferentiation(result);
                    }
                }
                status = msg.what;
                updateUIStatus();
                break;
            case STATUS_NONE:
            case STATUS_READY:
            case STATUS_SPEAKING:
            case STATUS_RECOGNITION:
                // Engine state messages are copied into status directly, overwriting whatever the
                // touch path last set.
                status = msg.what;
                updateUIStatus();
                break;
            // Partial and final text are forwarded to the SpeechText listener as type 1 and type 2.
            case STATUS_PARTIAL_TEXT:
                if (speechText != null) {
                    speechText.updateText(1, msg.obj.toString());
                }
                break;
            case STATUS_FINAL_TEXT:
                if (speechText != null) {
                    speechText.updateText(2, msg.obj.toString());
                }
                break;
            default:
                break;
        }
    }

    public void setSpeechText(SpeechText speechText) {
        this.speechText = speechText;
    }

    private void updateUIStatus() {
        // Without a bar view there is nothing to update. STATUS_RECOGNITION and STATUS_STOPPED
        // lock the bar, STATUS_NONE unlocks it, and all others leave it unchanged.
        if (mCurrentBarView == null) return;
        switch (status) {
            case STATUS_RECOGNITION:
            case STATUS_STOPPED:
                mCurrentBarView.setEnabled(false);
                break;
            case STATUS_NONE:  //空闲状态
                mCurrentBarView.setEnabled(true);
                break;
            default:
                break;
        }
    }

    /**
     * STATUS_STOPPED shows "按住 说话", resets status to STATUS_NONE and returns early. STATUS_NONE,
     * STATUS_FINISHED and the active states all break out of the switch and reach the final lines,
     * so they end showing "松开 结束". An unknown status returns with the text unchanged, and a null
     * button is ignored.
     */
    private void updateBtnTextByStatus(Button btn) {
        if (btn != null) {
            switch (status) {
                case STATUS_STOPPED:
                    btn.setText("按住 说话");
                    btn.setEnabled(true);
                    status = STATUS_NONE;
                    return;
                case STATUS_NONE:
                    btn.setText("按住 说话");
                    btn.setEnabled(true);
                    break;
                case STATUS_FINISHED:
                    btn.setEnabled(true);
                    btn.setText("按住 说话");
                    btn.setEnabled(true);
                    break;
                case STATUS_READY:
                case STATUS_SPEAKING:
                case STATUS_RECOGNITION:
                case STATUS_WAITING_READY:
                    break;
                default:
                    return;
            }
            btn.setText("松开 结束");
            btn.setEnabled(true);
        }

    }

    /**
     * Receiver of user input: speak gets final recognized text or submitted typed text, and
     * suggetion gets search-mode text of two or more trimmed characters.
     */
    public interface  PhoneticInformation{
        void speak(String information);
        //输入提醒
        void suggetion(String text);
    }

    /**
     * Live recognition feed: updateText receives type 1 for partial and type 2 for final text, and
     * updateState receives each volume value as a string.
     */
    public interface SpeechText {
        void updateText(int type, String text);

        void updateState(String state);
    }
}
