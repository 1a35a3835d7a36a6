package com.example.pwx.demo.speech.recognization;

/**
 * 识别状态码, 也是 MessageStatusRecogListener 发给 Handler 的 Message.what
 */
public interface IStatus {
    int STATUS_NONE = 2;              // 空闲
    int STATUS_READY = 3;             // 引擎就绪, 可以说话
    int STATUS_SPEAKING = 4;          // 检测到开始说话
    int STATUS_RECOGNITION = 5;       // 说话结束, 等待识别结果
    int STATUS_FINISHED = 6;          // 最终识别结果, obj 为结果文字, arg2 = 1
    int STATUS_STOPPED = 10;          // 已请求停止
    int STATUS_VOLUME = 11;           // 音量, obj 为十进制文字, 会话结束时为 "-1"
    int STATUS_WAKEUP_SUCCESS = 7001; // 唤醒成功, obj 为唤醒词
    int STATUS_WAITING_READY = 8001;  // 已开始录音, 等待引擎就绪
    int STATUS_PARTIAL_TEXT = 10001;  // 临时识别文字
    int STATUS_FINAL_TEXT = 10002;    // 最终识别文字
}
