/*
 * Turns each recognition or wake-up callback into a Message posted to one Handler. Its what is the
 * matching IStatus code, and obj carries the text, volume or wake word. The handler's thread
 * receives them in call order.
 */
package com.example.pwx.demo.speech.recognization;

import android.os.Handler;
import android.os.Message;

/**
 * 把识别/唤醒事件转成 Message 发给 Handler, 由 SpeechUtil.handleMsg 处理
 */
public class MessageStatusRecogListener extends StatusRecogListener {
    private Handler handler;

    public MessageStatusRecogListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAsrReady() {
        sendMessage(STATUS_READY, null);
    }

    @Override
    public void onAsrBegin() {
        sendMessage(STATUS_SPEAKING, null);
    }

    @Override
    public void onAsrEnd() {
        sendMessage(STATUS_RECOGNITION, null);
    }

    @Override
    public void onAsrPartialResult(String text) {
        sendMessage(STATUS_PARTIAL_TEXT, text);
    }

    @Override
    public void onAsrFinalResult(String text) {
        // One final result produces two messages in this order: STATUS_FINAL_TEXT, then
        // STATUS_FINISHED carrying the same text with arg1 0.
        sendMessage(STATUS_FINAL_TEXT, text);
        // arg2 = 1 表示这是最终结果
        Message msg = handler.obtainMessage(STATUS_FINISHED, 0, 1, text);
        handler.sendMessage(msg);
    }

    @Override
    public void onAsrVolume(int volumePercent) {
        sendMessage(STATUS_VOLUME, String.valueOf(volumePercent));
    }

    @Override
    public void onAsrExit() {
        // 音量 -1 表示本次会话结束, 之后回到空闲状态
        sendMessage(STATUS_VOLUME, "-1");
        sendMessage(STATUS_NONE, null);
    }

    @Override
    public void onWakeup(String word) {
        sendMessage(STATUS_WAKEUP_SUCCESS, word);
    }

    private void sendMessage(int what, Object obj) {
        // obtainMessage takes a Message from the shared pool; arg1 and arg2 stay 0 here.
        handler.sendMessage(handler.obtainMessage(what, obj));
    }
}
