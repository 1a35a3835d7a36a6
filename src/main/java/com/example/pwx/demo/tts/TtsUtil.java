/*
 * Speaks text through one shared TextToSpeech engine and mirrors its progress into Contant flags
 * on the handler's thread. speak stores the text and resets the read position, and play hands the
 * text to the engine under a new utterance id. The progress callbacks update isSpeakerFinish and
 * synthesizedWordNumber only while that id is current. stop bumps the id so the cut utterance's
 * late callbacks are dropped, and resume replays the unread tail. play can only recreate the
 * engine from a context and handler stored by an earlier initialTts.
 */
package com.example.pwx.demo.tts;

import android.content.Context;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.example.pwx.demo.global.Contant;

import java.util.Locale;

/**
 * 语音播报: 使用系统的 TextToSpeech(中文)。
 * 播报中 Contant.isSpeakerFinish 为 false; 播报进度(已读到第几个字)存在 Contant.synthesizedWordNumber,
 * stop() 打断的播报可以用 resume() 从该处继续读完。
 */
public class TtsUtil {
    private static final String TAG = "TtsUtil";
    private static TtsUtil instance;
    private Context context;
    private Handler handler;
    private TextToSpeech textToSpeech;
    /**
     * 当前(或被打断的)播报文字
     */
    private String speakingText = "";
    /**
     * 当前播报的编号, 旧播报的回调不再处理
     */
    private int utteranceCount = 0;
    /**
     * 当前播报被 stop() 打断
     */
    private boolean isCut = false;

    /**
     * Created lazily on first call; every caller shares the engine, the text and the utterance
     * counter.
     */
    public static TtsUtil getInstance() {
        if (instance == null) {
            instance = new TtsUtil();
        }
        return instance;
    }

    /**
     * 每次调用都新建 TextToSpeech; 播报进度通过 handler 回到它所在的线程
     */
    public void initialTts(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        isCut = false;
        textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The null check covers onDestroy having cleared the field before initialization
                // finished. On failure only a log line is written.
                if (status == TextToSpeech.SUCCESS && textToSpeech != null) {
                    textToSpeech.setLanguage(Locale.SIMPLIFIED_CHINESE);
                } else {
                    Log.e(TAG, "TTS初始化失败: " + status);
                }
            }
        });
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(final String utteranceId) {
                post(utteranceId, new Runnable() {
                    @Override
                    public void run() {
                        Contant.isSpeakerFinish = false;
                    }
                });
            }

            @Override
            public void onRangeStart(String utteranceId, final int start, int end, int frame) {
                post(utteranceId, new Runnable() {
                    @Override
                    public void run() {
                        // start is the character index the engine is about to speak, so after stop
                        // it marks how far the text got.
                        Contant.synthesizedWordNumber = start;
                    }
                });
            }

            @Override
            public void onDone(String utteranceId) {
                post(utteranceId, new Runnable() {
                    @Override
                    public void run() {
                        // On a normal finish the whole text counts as read, so a resume afterwards
                        // finds nothing left.
                        Contant.synthesizedWordNumber = speakingText.length();
                        Contant.isSpeakerFinish = true;
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
                post(utteranceId, new Runnable() {
                    @Override
                    public void run() {
                        Contant.isSpeakerFinish = true;
                    }
                });
            }
        });
    }

    /**
     * 只处理当前播报的回调
     */
    private void post(final String utteranceId, final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The id is compared when the runnable runs, not when the engine calls back, so a
                // callback queued before a stop or a newer speak is still dropped.
                if (utteranceId.equals(String.valueOf(utteranceCount))) {
                    runnable.run();
                }
            }
        });
    }

    public void speak(String text) {
        speakingText = text;
        // Resetting here makes later resume offsets relative to this new text.
        Contant.synthesizedWordNumber = 0;
        play();
    }

    private void play() {
        // Contant.isSpeech 为 false 时不播报
        if (!Contant.isSpeech) {
            return;
        }
        // onDestroy 释放后再次播报时重新创建
        if (textToSpeech == null) {
            initialTts(context, handler);
        }
        isCut = false;
        // Each utterance gets the next id, and QUEUE_FLUSH drops whatever the engine still had
        // queued.
        utteranceCount++;
        if (textToSpeech.speak(speakingText, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(utteranceCount)) == TextToSpeech.SUCCESS) {
            // isSpeakerFinish goes false at once rather than waiting for onStart, so a stop right
            // after speak still marks the text as cut.
            Contant.isSpeakerFinish = false;
        }
    }

    /**
     * 停止播报, 记下播报被打断
     */
    public void stop() {
        if (textToSpeech == null) {
            return;
        }
        // Only an utterance still in progress counts as cut; after onDone or onError, resume does
        // nothing.
        if (!Contant.isSpeakerFinish) {
            isCut = true;
        }
        // 被打断的播报之后的回调不再处理
        utteranceCount++;
        textToSpeech.stop();
        Contant.isSpeakerFinish = true;
    }

    /**
     * 继续播报 stop() 打断的内容, 从已读到的字开始
     */
    public void resume() {
        // Example: the text 今天天气很好, cut with synthesizedWordNumber 3, replays 气很好 and resets the
        // position to 0, so a second cut is counted within that tail. Before any speak the text is
        // empty and the check fails.
        if (isCut && Contant.synthesizedWordNumber < speakingText.length()) {
            speakingText = speakingText.substring(Contant.synthesizedWordNumber);
            Contant.synthesizedWordNumber = 0;
            play();
        }
    }

    public void onDestroy() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        // Clearing isCut means a resume after destroy does nothing until the next speak.
        isCut = false;
        Contant.isSpeakerFinish = true;
    }
}
