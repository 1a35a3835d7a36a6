/*
 * Turns the torch on or off through CameraManager, using the first camera whose characteristics
 * report a flash; a lazily created singleton gives access.
 */
package com.example.pwx.demo.utl;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.example.pwx.demo.SpeechInteractionApplication;

/**
 * 手电筒：用带闪光灯的摄像头的 torch 模式
 */
public class FlashUtil {
    private static FlashUtil instance;

    private FlashUtil() {
    }

    public static FlashUtil getInstance() {
        if (instance == null) {
            instance = new FlashUtil();
        }
        return instance;
    }

    /**
     * 打开（true）或关闭（false）手电筒；没有闪光灯时不做什么
     */
    public void openflash(boolean open) {
        CameraManager cameraManager = (CameraManager) SpeechInteractionApplication.getContext()
                .getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : cameraManager.getCameraIdList()) {
                Boolean hasFlash = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // Boolean.TRUE.equals treats a missing (null) characteristic as no flash. The loop
                // returns after the first match, so only that camera's torch is switched.
                if (Boolean.TRUE.equals(hasFlash)) {
                    cameraManager.setTorchMode(cameraId, open);
                    return;
                }
            }
        } catch (CameraAccessException e) {
            // Access errors are only printed, so the call returns with the torch unchanged.
            e.printStackTrace();
        }
    }
}
