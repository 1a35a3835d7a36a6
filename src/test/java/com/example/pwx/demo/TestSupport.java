package com.example.pwx.demo;

import com.example.pwx.demo.global.Contant;
import com.example.pwx.demo.speech.SpeechUtil;
import com.example.pwx.demo.wakeupresident.TraceServiceImpl;

import java.lang.reflect.Field;

/**
 * Static state outlives a test method under Robolectric: reset() puts the app's singletons and
 * shared flags back to their first state. Call it in @Before.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static void reset() throws Exception {
        // Retrofit calls back on the main thread only when it sees Android's VM name, as on a
        // phone; under Robolectric it sees the JVM's. Tell it once, before it first picks.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        // the wake-up service's polling outlives a test: stop it before SpeechUtil is dropped
        if (TraceServiceImpl.sDisposable != null) TraceServiceImpl.sDisposable.dispose();
        TraceServiceImpl.sDisposable = null;
        setStatic(SpeechUtil.class, "instance", null);
        setStatic(FloatingWindowService.class, "instance", null);
        FloatingWindowService.mHasShown = false;
        FloatingWindowService.isStarted = false;
        FloatingWindowService.view = null;
        FloatingWindowService.linearLayout = null;
        Contant.SEARCH_MODE = false;
        Contant.FIRST_WEBVIEW = false;
        Contant.isNav = false;
        Contant.isFinished = true;
        Contant.helpByVoice = false;
        Contant.isSpeech = true;
        Contant.synthesizedWordNumber = 0;
        Contant.flag = true;
        Contant.isSpeakerFinish = true;
        Contant.isShowFloatingView = false;
        setStatic(ActivityManager.class, "activities", new java.util.ArrayList<>());
        // ButterKnife drops a click that follows another before the main looper has run
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
