/*
 * Returns a new fixed map on each call, with Chinese as the language and on-device recognition
 * preferred; no saved settings are applied.
 */
package com.example.pwx.demo.speech.recognization.offline;

import java.util.HashMap;
import java.util.Map;

/**
 * 离线识别参数, 交给 MyRecognizer.loadOfflineEngine
 */
public class OfflineRecogParams {

    public static Map<String, Object> fetchOfflineParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("language", "zh-CN");
        map.put("prefer-offline", true); // 优先使用设备上的识别
        return map;
    }
}
