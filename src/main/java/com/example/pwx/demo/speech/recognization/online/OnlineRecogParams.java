/*
 * Recognition parameters for online use: the shared language and partial defaults plus a model
 * default, which a saved model preference can override in fetch.
 */
package com.example.pwx.demo.speech.recognization.online;

import android.content.Context;
import android.speech.RecognizerIntent;

import com.example.pwx.demo.speech.recognization.CommonRecogParams;

/**
 * 在线识别参数
 */
public class OnlineRecogParams extends CommonRecogParams {

    public OnlineRecogParams(Context context) {
        super(context);
        // 在线识别使用自由说话的语言模型
        defaultParams.put("model", RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
    }
}
