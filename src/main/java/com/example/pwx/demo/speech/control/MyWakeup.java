/*
 * Keeps the platform speech recognizer listening in a loop and reports a wake-up when recognized
 * text contains one of the words loaded from the kws-file parameter. start stores the parameters,
 * loads the word list and opens a recognizer. The inner listener restarts listening after each
 * result without a hit, and after no-match or speech-timeout errors. The params field doubles as
 * the active flag: stop clears it and destroys the recognizer, and every restart checks it first.
 * A hit calls stop before onWakeup, so listening has already ended when the listener hears of it.
 */
package com.example.pwx.demo.speech.control;

import android.content.Context;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.util.Log;

import com.example.pwx.demo.speech.recognization.StatusRecogListener;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 语音唤醒: 用系统的 SpeechRecognizer 持续听, 听到的文字含有唤醒词时报告 onWakeup。
 * 唤醒词来自参数 kws-file 指定的文件(UTF-8, 每行一个词), "assets://" 开头表示 assets 中的文件。
 */
public class MyWakeup {
    private static final String TAG = "MyWakeup";
    private static final String ASSETS_PREFIX = "assets://";
    private Context context;
    private StatusRecogListener listener;
    private SpeechRecognizer speechRecognizer;
    /**
     * Trimmed, non-blank lines of the word file in file order; the first word found in the text
     * wins.
     */
    private List<String> wakeWords = new ArrayList<>();
    private Map<String, Object> params;

    public MyWakeup(Context context, StatusRecogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start(Map<String, Object> params) {
        this.params = params;
        // params must hold a kws-file entry, since get would return null and toString would throw.
        // An unreadable file yields an empty or partial word list. Listening still starts, but an
        // empty list never wakes.
        wakeWords = readWords(params.get("kws-file").toString());
        listen();
    }

    public void stop() {
        params = null;
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
            speechRecognizer = null;
        }
    }

    /**
     * Destroys any earlier recognizer before creating the next, so at most one is listening. Each
     * restart builds a fresh intent from the current params.
     */
    private void listen() {
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
        speechRecognizer.setRecognitionListener(new WakeupListener());
        speechRecognizer.startListening(MyRecognizer.buildIntent(context, params));
    }

    private List<String> readWords(String file) {
        List<String> words = new ArrayList<>();
        try (InputStream in = file.startsWith(ASSETS_PREFIX)
                ? context.getAssets().open(file.substring(ASSETS_PREFIX.length()))
                : new FileInputStream(file);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!TextUtils.isEmpty(line.trim())) {
                    words.add(line.trim());
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "唤醒词文件读取失败: " + file, e);
        }
        return words;
    }

    /**
     * 听到的文字含有唤醒词时报告唤醒并结束本次监听, 返回是否唤醒
     */
    private boolean checkWakeup(Bundle results) {
        String text = MyRecognizer.bestResult(results);
        // Null params means stop already ran, so results arriving after stop are ignored. Matching
        // is plain substring: with the word 小明, the text 你好小明同学 wakes.
        if (text != null && params != null) {
            for (String word : wakeWords) {
                if (text.contains(word)) {
                    stop();
                    listener.onWakeup(word);
                    return true;
                }
            }
        }
        return false;
    }

    private class WakeupListener implements RecognitionListener {

        @Override
        public void onReadyForSpeech(Bundle params) {
            Log.d(TAG, "等待唤醒词");
        }

        @Override
        public void onBeginningOfSpeech() {
            Log.d(TAG, "听到声音");
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            // 唤醒不显示音量
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            // 不使用原始音频
        }

        @Override
        public void onEndOfSpeech() {
            Log.d(TAG, "声音结束");
        }

        @Override
        public void onError(int error) {
            // 没听到话或没听清时继续等待唤醒词, 其它错误结束唤醒
            if (params != null && (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT)) {
                listen();
            } else {
                Log.e(TAG, "唤醒出错: " + error);
            }
        }

        @Override
        public void onResults(Bundle results) {
            // 这句话里没有唤醒词时继续听
            if (!checkWakeup(results) && params != null) {
                listen();
            }
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            // A hit in a partial result stops at once, so the final result for that utterance is
            // never delivered. A miss here does nothing; restarting is left to onResults and
            // onError.
            checkWakeup(partialResults);
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
            // 没有用到的扩展事件
        }
    }
}
