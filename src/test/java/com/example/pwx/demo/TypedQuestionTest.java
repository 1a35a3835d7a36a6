/*
 * Checks the typed-question path end to end against a local MockWebServer that answers only the
 * conversation endpoint with one canned reply. The test first sends blank input and expects no
 * row. It then sends a real question and checks that the input is cleared and the user's row
 * appears at once. It polls until the server's reply row arrives, then checks the request body,
 * both rendered rows, the spoken text and the two rows stored through the DAO.
 */
package com.example.pwx.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.example.pwx.demo.bean.BaseResponse;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Text sent from the input box becomes the user's row, then the server's reply is shown,
 * spoken and stored; blank text sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class TypedQuestionTest {
    private MockWebServer server;
    /**
     * The dispatcher runs on MockWebServer's own thread while the test thread reads, so a
     * copy-on-write list keeps both views consistent without locking.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any other path gets a 404, so a request sent to the wrong endpoint never
                // produces a reply row and the polling loop below times out.
                if (!request.getPath().equals("/dataapi/oapi/xiaobao/conversation/")) {
                    return new MockResponse().setResponseCode(404);
                }
                // Records the raw JSON body so the test can later check that the query field
                // carries the typed text.
                asked.add(request.getBody().readUtf8());
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"ret\":0,\"srcid\":\"4000\",\"answertype\":\"text\",\"query\":\"中国的首都是哪里\","
                                + "\"answer\":[{\"text\":\"中国的首都是北京。\",\"show_flag\":1}]}");
            }
        });
        server.start();
        // The app is expected to take its server address from pwx.server; if it did not, asked
        // would stay empty and the size check fails.
        System.setProperty("pwx.server", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the property keeps the next test from reaching this server once it has shut
        // down.
        System.clearProperty("pwx.server");
        server.shutdown();
    }

    @Test
    public void typedQuestionIsAnsweredAndBlankSendsNothing() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView input = activity.findViewById(R.id.et_input);
        RecyclerView rows = activity.findViewById(R.id.rcyl_interlocution_content);
        // the greeting is spoken 200 ms after start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Whitespace-only text followed by the send action must add no row at all.
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ShadowLooper.idleMainLooper();
        assertEquals(0, rows.getAdapter().getItemCount());

        input.setText("中国的首都是哪里");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The input is cleared and the user's row is added synchronously, before any network
        // reply.
        assertEquals("", input.getText().toString());
        assertEquals(1, rows.getAdapter().getItemCount());
        // The reply comes back on an HTTP thread and is posted to the main looper, so the test
        // sleeps in real time and drains the looper, for at most 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (rows.getAdapter().getItemCount() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(1, asked.size());
        assertTrue(asked.get(0), asked.get(0).contains("\"query\":\"中国的首都是哪里\""));
        // Without a measure and layout pass the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition would return null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        assertEquals("中国的首都是哪里", firstText(rows.findViewHolderForAdapterPosition(0).itemView));
        assertEquals("中国的首都是北京。", firstText(rows.findViewHolderForAdapterPosition(1).itemView));
        assertEquals("中国的首都是北京。", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        List<BaseResponse> stored = SpeechInteractionApplication.getContext().getDaoSession().getBaseResponseDao().loadAll();
        // Both rows are stored, the question first with type 1 and the reply with type 2.
        assertEquals(2, stored.size());
        assertEquals(1, stored.get(0).getType());
        assertEquals("中国的首都是哪里", stored.get(0).getContent());
        assertEquals("中国的首都是北京。", stored.get(1).getContent());
        assertEquals(2, stored.get(1).getType());
    }

    /**
     * Walks the view tree depth-first and returns the text of the first visible TextView, or null
     * if there is none, so item layouts with hidden labels still yield their shown text.
     */
    private static String firstText(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
