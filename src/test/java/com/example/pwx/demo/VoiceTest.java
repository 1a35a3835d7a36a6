/*
 * Drives the app's voice features under Robolectric. The SpeechRecognizer shadow fires recognizer
 * callbacks, the TextToSpeech shadow reports what was spoken, and the DAO shows which conversation
 * rows were stored. Each test talks to a StandInServer whose URL is published in pwx.server.
 * Recognition and network replies arrive from background threads and are posted to the main
 * looper, so the tests mix advancing the looper clock with short real sleeps in waitFor. Four
 * flows are covered: the hold-to-talk button, commands heard while the app is in the background,
 * the overlay service, and the wake-up service.
 */
package com.example.pwx.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.pwx.demo.bean.BaseResponse;
import com.example.pwx.demo.global.Contant;
import com.example.pwx.demo.speech.SpeechUtil;
import com.example.pwx.demo.tts.TtsUtil;
import com.example.pwx.demo.utl.SharedPreferencesUtil;
import com.example.pwx.demo.view.keyboard.AVLoadingIndicatorView;
import com.example.pwx.demo.wakeupresident.TraceServiceImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import stubs.server.StandInServer;

/**
 * Voice input, background commands, the overlay and wake-up: the recognizer is driven through
 * Robolectric's SpeechRecognizer shadow, what is spoken is read from the TextToSpeech shadow.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = StandInServer.start(0);
        System.setProperty("pwx.server", server.url());
    }

    @After
    public void tearDown() {
        System.clearProperty("pwx.server");
        server.stop();
    }

    /** Hold the talk button, speak, release; the result is asked in the conversation. */
    @Test
    public void talkButtonRecordsAndAsksTheResult() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Lets delayed start-up work run, such as the greeting, before the test starts its own
        // speech.
        idle(300);
        SpeechUtil speech = SpeechUtil.getInstance();
        Button button = speech.getBarView().btnSpeech;
        // Speaks a sentence and marks two characters as already synthesized, so releasing the
        // button can be checked against the unspoken rest.
        TtsUtil.getInstance().speak("今天天气很好");
        Contant.synthesizedWordNumber = 2;

        // Pressing the button opens the recording dialog, sets status to 8001 and relabels the
        // button.
        touch(button, MotionEvent.ACTION_DOWN);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(8001, speech.status);
        assertEquals("松开 结束", button.getText().toString());
        TextView countDown = dialog.findViewById(R.id.tv_count_down);
        // The countdown label is updated by a timer on another thread, so the test waits for the
        // first tick to read 59`.
        waitFor(() -> "59`".equals(countDown.getText().toString()));
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertEquals("zh-CN", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // A level of 5 is expected to show as progress 50 on the dialog's bar.
        shadowOf(recognizer).triggerOnRmsChanged(5f);
        idle(0);
        assertEquals(50, ((ProgressBar) dialog.findViewById(R.id.pb_voice_level)).getProgress());

        // Releasing closes the dialog, sets status to 2 and restores the label.
        touch(button, MotionEvent.ACTION_UP);
        assertFalse(dialog.isShowing());
        assertEquals(2, speech.status);
        assertEquals("按住 说话", button.getText().toString());
        // With synthesizedWordNumber at 2, the text spoken last is the sentence from its third
        // character on: 今天天气很好 minus 今天 gives 天气很好.
        assertEquals("天气很好", spoken().get(spoken().size() - 1));

        // The stored question is expected as 七点 although the recognizer returned 起点, and the reply
        // row has type 2.
        shadowOf(recognizer).triggerOnResults(results("起点"));
        waitFor(() -> rows().size() >= 2);
        assertEquals("七点", rows().get(0).getContent());
        assertEquals(2, rows().get(1).getType());
        // After this voice question the check_state preference turn_input is expected to be 1.
        assertEquals(1, new SharedPreferencesUtil(RuntimeEnvironment.getApplication(), "check_state")
                .getSharedPreference("turn_input", 0));
    }

    /** With the app in the background a device command runs, anything else is asked in the app. */
    @Test
    public void backgroundCommandGoesThroughTaskDifferentiation() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(300);
        // Pausing and stopping the activity puts the app in the background before the commands are
        // heard.
        main.pause().stop();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        // A volume command is handled on the device: one step up from 5 gives 6, 好的 is spoken, and
        // nothing is stored.
        recognize("音量调大");
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("好的", spoken().get(spoken().size() - 1));
        assertTrue(rows().isEmpty());

        // A question that matches no command starts MainActivity, and the question is then asked
        // and stored.
        recognize("深圳天气");
        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launched.getComponent().getClassName());
        waitFor(() -> rows().size() >= 2);
        assertEquals("深圳天气", rows().get(0).getContent());
    }

    /** The overlay shows the caption and colours its indicator by the recognizer state. */
    @Test
    public void floatingOverlayShowsCaptionAndState() {
        // Without overlay permission, the first start command must leave the static view null.
        ShadowSettings.setCanDrawOverlays(false);
        ServiceController<FloatingWindowService> service = Robolectric.buildService(FloatingWindowService.class).create().startCommand(0, 1);
        assertNull(FloatingWindowService.view);
        // the permission granted, the next start adds the overlay; getInstance is the running service
        ShadowSettings.setCanDrawOverlays(true);
        // The second start, with permission granted, adds the overlay.
        service.startCommand(0, 2);
        assertSame(service.get(), FloatingWindowService.getInstance());
        // Both flags are set before recognition starts so the overlay shows the caption and its
        // layout.
        Contant.helpByVoice = true;
        Contant.isShowFloatingView = true;
        SpeechUtil.getInstance().speach();
        idle(0);
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        View overlay = FloatingWindowService.view;
        AVLoadingIndicatorView indicator = overlay.findViewById(R.id.avi);
        int green = RuntimeEnvironment.getApplication().getResources().getColor(R.color.green);
        int white = RuntimeEnvironment.getApplication().getResources().getColor(R.color.white);

        // A partial result fills the caption, and a level of 6 shows the layout with the indicator
        // green.
        shadowOf(recognizer).triggerOnPartialResults(results("打开手电"));
        shadowOf(recognizer).triggerOnRmsChanged(6f);
        idle(0);
        assertEquals("打开手电", ((TextView) overlay.findViewById(R.id.tv_speaker_text)).getText().toString());
        assertEquals(View.VISIBLE, FloatingWindowService.linearLayout.getVisibility());
        assertEquals(green, indicator.getIndicatorColor());

        // A level of 0 turns the indicator white.
        shadowOf(recognizer).triggerOnRmsChanged(0f);
        idle(0);
        assertEquals(white, indicator.getIndicatorColor());

        // Once helpByVoice is false, the next level change hides the layout.
        Contant.helpByVoice = false;
        shadowOf(recognizer).triggerOnRmsChanged(3f);
        idle(0);
        assertEquals(View.GONE, FloatingWindowService.linearLayout.getVisibility());
    }

    /** The wake-up service restarts recognition when idle, stops when off; a wake word starts recognition. */
    @Test
    public void wakeupServiceListensStopsAndWakes() {
        // The application's startup has already asked to start the wake-up service before the test
        // body runs.
        assertEquals(TraceServiceImpl.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        Contant.sShouldStopService = false;
        // With sShouldStopService false, the service's polling starts recognition, seen as status
        // 8001.
        ServiceController<TraceServiceImpl> service = Robolectric.buildService(TraceServiceImpl.class).create().startCommand(0, 1);
        waitFor(() -> SpeechUtil.getInstance().status == 8001);
        assertTrue(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent() != null);

        // Setting the stop flag and delivering another start command disposes the polling and
        // stops the service.
        Contant.sShouldStopService = true;
        service.startCommand(0, 2);
        assertTrue(TraceServiceImpl.sDisposable.isDisposed());
        assertEquals(TraceServiceImpl.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());

        PowerManager power = (PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE);
        // The screen is turned off and swWakeup is enabled before the activity is paused, which
        // starts listening for the wake word.
        shadowOf(power).turnScreenOn(false);
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication(), "check_state").put("swWakeup", true);
        Robolectric.buildActivity(MainActivity.class).setup().pause();
        idle(0);
        SpeechRecognizer wakeup = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // After the wake word a wake lock is held, the voice flags are set, and a new recognizer
        // is started, distinct from the wake-word one.
        shadowOf(wakeup).triggerOnPartialResults(results("小宝你好"));
        idle(0);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(Contant.helpByVoice);
        assertFalse(Contant.sShouldStopService);
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertNotSame(wakeup, recognizer);
        assertTrue(shadowOf(recognizer).getLastRecognizerIntent() != null);
    }

    /** Starts recognition as the wake-up service does and delivers the heard text. */
    private static void recognize(String text) {
        SpeechUtil.getInstance().speach();
        idle(0);
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results(text));
        idle(0);
    }

    /**
     * Builds the bundle a recognizer passes to onResults and onPartialResults, with the text as
     * the only candidate under RESULTS_RECOGNITION.
     */
    private static Bundle results(String text) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        return bundle;
    }

    /**
     * Reads only the last TextToSpeech instance, so text spoken by an earlier instance is not in
     * this list.
     */
    private static List<String> spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return shadowOf(tts).getSpokenTextList();
    }

    /**
     * Loads every stored conversation row in the DAO's order; the tests read index 0 as the
     * question.
     */
    private static List<BaseResponse> rows() {
        return SpeechInteractionApplication.getContext().getDaoSession().getBaseResponseDao().loadAll();
    }

    private static void touch(View view, int action) {
        // One event at (0,0) with both times 0 is enough, because the button only reacts to the
        // action; the idle call then runs what the touch posted.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        idle(0);
    }

    /**
     * Advances the main looper clock by millis, then runs whatever is now due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        ShadowLooper.idleMainLooper();
    }

    /** Background threads (RxJava timers, HTTP) post to the main looper: run it until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        // The condition is given 5 seconds of real time, with 20 ms sleeps so background threads
        // can post their results between looper runs.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(0);
        }
    }
}
