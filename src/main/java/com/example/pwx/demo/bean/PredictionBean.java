/*
 * Holds next-word predictions in the server's order; prediction is null when the reply omits it.
 */
package com.example.pwx.demo.bean;

import java.util.List;

/**
 * 联想词服务(/input/v1/next_word)返回的结果。ret 为 0 表示成功，prediction 为接在已输入文字后面的词。
 */
public class PredictionBean {
    private int ret;
    private List<String> prediction;

    public int getRet() {
        return ret;
    }

    public List<String> getPrediction() {
        return prediction;
    }
}
