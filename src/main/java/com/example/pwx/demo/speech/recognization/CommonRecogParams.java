/*
 * Builds recognition parameter maps from a fixed set of defaults, letting values saved in
 * SharedPreferences under the same key replace them.
 */
package com.example.pwx.demo.speech.recognization;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 识别参数: 每个参数有默认值, fetch 时用 SharedPreferences 中保存的同名设置覆盖
 */
public class CommonRecogParams {
    protected Context context;
    /**
     * 参数名 -> 默认值
     */
    protected Map<String, Object> defaultParams = new LinkedHashMap<>();

    public CommonRecogParams(Context context) {
        this.context = context;
        defaultParams.put("language", "zh-CN"); // 识别语言
        defaultParams.put("partial", true);     // 返回临时识别结果
    }

    /**
     * 返回的 Map 可以再加入其它参数
     */
    public Map<String, Object> fetch(SharedPreferences sp) {
        Map<String, ?> saved = sp.getAll();
        // A new HashMap is made on each call, so callers may add entries without touching the
        // defaults; insertion order is not kept.
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : defaultParams.entrySet()) {
            Object value = saved.containsKey(entry.getKey()) ? saved.get(entry.getKey()) : entry.getValue();
            // Example: a saved partial = "false" (a String from a list setting) with default true
            // becomes Boolean.FALSE. Boolean.valueOf is true only for "true", ignoring case.
            if (entry.getValue() instanceof Boolean && value instanceof String) {
                // 列表类设置项保存的是文字
                value = Boolean.valueOf((String) value);
            }
            map.put(entry.getKey(), value);
        }
        return map;
    }
}
