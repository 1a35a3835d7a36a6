package com.example.pwx.demo.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.example.pwx.demo.MainActivity;
import com.example.pwx.demo.R;
import com.example.pwx.demo.TestSupport;
import com.example.pwx.demo.speech.SpeechUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StandInServer;

/**
 * Start host: runs the app under Robolectric against the server stand-in (stubs/server). It
 * starts the stand-in, points the setting pwx.server at it, creates the real Application and
 * MainActivity, then reads the input file given by -Dinput (one line a turn): a plain line is
 * typed into the input box and sent, a line "voice: ..." is delivered as a speech-recognition
 * result. After each line it prints the new conversation rows, what was spoken, toasts, and the
 * activity intents the app started (with the latest toast).
 *
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dinput=examples/questions.txt
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private MainActivity activity;
    private RecyclerView rows;
    private int printedRows;
    private TextToSpeech tts;
    private int spoken;
    private int toasts;

    @Test
    public void run() throws Exception {
        // Retrofit answers on the main thread, as on a phone
        TestSupport.reset();
        StandInServer server = StandInServer.start(0);
        System.setProperty("pwx.server", server.url());
        try {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            rows = activity.findViewById(R.id.rcyl_interlocution_content);
            System.out.println("== 小宝 started, server stand-in at " + server.url());
            settle(0);
            for (String line : Files.readAllLines(Paths.get(System.getProperty("input", "examples/questions.txt")), StandardCharsets.UTF_8)) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                int before = rows.getAdapter().getItemCount();
                if (line.startsWith("voice:")) {
                    hear(line.substring("voice:".length()).trim());
                } else {
                    TextView input = activity.findViewById(R.id.et_input);
                    input.setText(line);
                    input.onEditorAction(EditorInfo.IME_ACTION_SEND);
                }
                settle(before);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Starts recognition as the talk button does and hands the text to the recognizer's listener
     */
    private void hear(String text) {
        SpeechUtil.getInstance().start();
        shadowOf(Looper.getMainLooper()).idle();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        recognizer.triggerOnEndOfSpeech();
        recognizer.triggerOnResults(results);
    }

    /**
     * Runs the main looper (and lets the network answer) until a reply row lands past the user's
     * row, or about 10 s pass; then 30 s more of app time for the replies' delayed actions.
     */
    private void settle(int before) throws InterruptedException {
        for (int i = 0; i < 200 && rows.getAdapter().getItemCount() < before + 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        print();
    }

    private void print() {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, rows.getMeasuredWidth(), rows.getMeasuredHeight());
        for (; printedRows < rows.getAdapter().getItemCount(); printedRows++) {
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(printedRows);
            List<String> texts = new ArrayList<>();
            if (holder != null) {
                collect(holder.itemView, texts);
            }
            System.out.println("  row: " + String.join(" | ", texts));
        }
        if (ShadowTextToSpeech.getLastTextToSpeechInstance() != tts) {
            tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            spoken = 0;
        }
        List<String> said = tts == null ? new ArrayList<>() : shadowOf(tts).getSpokenTextList();
        for (; spoken < said.size(); spoken++) {
            System.out.println("  spoken: " + said.get(spoken));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent intent = application.getNextStartedActivity(); intent != null; intent = application.getNextStartedActivity()) {
            System.out.println("  intent: " + intent.toUri(0));
        }
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
