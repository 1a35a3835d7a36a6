package com.example.pwx.demo.speech.recognization;

/**
 * MyRecognizer 与 MyWakeup 把识别/唤醒事件报告给它, 每个事件对应 IStatus 中的一个状态
 */
public abstract class StatusRecogListener implements IStatus {

    /**
     * 引擎就绪, 可以开始说话
     */
    public abstract void onAsrReady();

    /**
     * 检测到用户开始说话
     */
    public abstract void onAsrBegin();

    /**
     * 用户说话结束
     */
    public abstract void onAsrEnd();

    /**
     * 临时识别结果
     */
    public abstract void onAsrPartialResult(String text);

    /**
     * 最终识别结果
     */
    public abstract void onAsrFinalResult(String text);

    /**
     * 音量, 0~100
     */
    public abstract void onAsrVolume(int volumePercent);

    /**
     * 本次识别会话结束(有结果、出错或无结果)
     */
    public abstract void onAsrExit();

    /**
     * 听到了唤醒词
     */
    public abstract void onWakeup(String word);
}
