/*
 * Runs Android's built-in SpeechRecognizer and reports its events to a StatusRecogListener. start
 * merges the stored offline parameters with the call's own and destroys any previous recognizer.
 * It then creates a new recognizer with a RecogListener and listens with the intent from
 * buildIntent. stop ends recording and waits for results, cancel drops the session, and release
 * destroys it. RecogListener turns volume into a 0 to 100 value and result bundles into their top
 * string. It ends every session with onAsrExit, whether the session finished with results or an
 * error.
 */
package com.example.pwx.demo.speech.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.example.pwx.demo.speech.recognization.StatusRecogListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 语音识别: 使用系统的 SpeechRecognizer(中文, 返回临时结果), 事件报告给 StatusRecogListener。
 * 每次 start 使用一个新的 SpeechRecognizer, 须在主线程调用。
 */
public class MyRecognizer {
    private Context context;
    private StatusRecogListener listener;
    private SpeechRecognizer speechRecognizer;
    /**
     * loadOfflineEngine 后非空, 每次识别都带上这些参数
     */
    private Map<String, Object> offlineParams;

    public MyRecognizer(Context context, StatusRecogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 加载离线引擎参数, 之后的识别优先使用设备上的识别
     */
    public void loadOfflineEngine(Map<String, Object> params) {
        // Copies the map, so later changes to the caller's map do not change the stored
        // parameters.
        offlineParams = new HashMap<>(params);
    }

    /**
     * 开始识别, 上一次未结束的识别被取消
     */
    public void start(Map<String, Object> params) {
        // Offline parameters go in first, so a key in params overrides them: offline
        // {prefer-offline=true} with params {prefer-offline=false} gives false.
        Map<String, Object> all = new HashMap<>();
        if (offlineParams != null) {
            all.putAll(offlineParams);
        }
        all.putAll(params);
        // Destroying the old recognizer first stops it from delivering more events to listener.
        release();
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
        speechRecognizer.setRecognitionListener(new RecogListener());
        speechRecognizer.startListening(buildIntent(context, all));
    }

    /**
     * 停止录音, 等待最终结果
     */
    public void stop() {
        // Before start or after release this does nothing.
        if (speechRecognizer != null) {
            speechRecognizer.stopListening();
        }
    }

    /**
     * 取消本次识别, 不再有结果
     */
    public void cancel() {
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
        }
    }

    public void release() {
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
            speechRecognizer = null;
        }
    }

    /**
     * 参数: language 语言, partial 是否返回临时结果, model 语言模型, vad 为 touch 时由松开按钮结束,
     * prefer-offline 优先离线识别
     */
    static Intent buildIntent(Context context, Map<String, Object> params) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, params.containsKey("language") ? params.get("language").toString() : "zh-CN");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, params.containsKey("model") ? params.get("model").toString() : RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Partial results are on unless the value is Boolean.FALSE; the string "false" still
        // leaves them on.
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, !Boolean.FALSE.equals(params.get("partial")));
        // Off unless the value is Boolean.TRUE.
        intent.putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, Boolean.TRUE.equals(params.get("prefer-offline")));
        if ("touch".equals(params.get("vad"))) {
            // 按住说话: 静音不结束识别, 最长 60 秒
            intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 60000L);
        }
        return intent;
    }

    /**
     * 取最可能的一条识别文字, 没有时返回 null
     */
    static String bestResult(Bundle results) {
        // A null bundle, a missing list or an empty list all give null.
        ArrayList<String> texts = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        return texts == null || texts.isEmpty() ? null : texts.get(0);
    }

    private class RecogListener implements RecognitionListener {

        @Override
        public void onReadyForSpeech(Bundle params) {
            listener.onAsrReady();
        }

        @Override
        public void onBeginningOfSpeech() {
            listener.onAsrBegin();
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            // 音量约 0~10 dB, 换算成 0~100
            listener.onAsrVolume(Math.max(0, Math.min(100, (int) (rmsdB * 10))));
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            // 不使用原始音频
        }

        @Override
        public void onEndOfSpeech() {
            listener.onAsrEnd();
        }

        @Override
        public void onError(int error) {
            // The error code is not passed on, so the listener sees the same exit as after a
            // normal result.
            listener.onAsrExit();
        }

        @Override
        public void onResults(Bundle results) {
            String text = bestResult(results);
            // An empty top result skips onAsrFinalResult, but the session still exits below.
            if (text != null && !text.isEmpty()) {
                listener.onAsrFinalResult(text);
            }
            listener.onAsrExit();
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            String text = bestResult(partialResults);
            if (text != null && !text.isEmpty()) {
                listener.onAsrPartialResult(text);
            }
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
            // 没有用到的扩展事件
        }
    }
}
