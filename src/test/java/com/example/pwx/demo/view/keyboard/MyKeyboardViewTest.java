/*
 * Tests MyKeyboardView inside a plain activity, bound to an EditText whose editor action is
 * recorded. The 26-key tests tap keys by their index on the inner KeyboardView, and the 9-key
 * tests click the control's own key views. Candidates come from a MockWebServer that answers
 * recognize requests by pinyin or 9-key digits, and answers next-word requests with two
 * predictions. Because those replies come from another thread, the tests alternate looper idling
 * with real sleeps until the expected candidate or key string appears.
 */
package com.example.pwx.demo.view.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.pwx.demo.TestSupport;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

/**
 * The keyboard control hosted in a layout with its EditText — English keys, shift, delete
 * and done; pinyin candidates and next-word prediction from a local input server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyKeyboardViewTest {
    private MockWebServer server;
    /**
     * The dispatcher adds to this list on the server thread, so every access is synchronized on
     * the list.
     */
    private final List<String> requests = new ArrayList<>();
    private MyKeyboardView keyboard;
    private EditText edit;
    /**
     * Stays -1 unless the EditText's editor action listener fires.
     */
    private int action = -1;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                synchronized (requests) {
                    requests.add(path);
                }
                // Any request the mock does not recognize gets ret 1 with no candidates.
                String body = "{\"ret\":1}";
                // Digits 64426 stand for n-i-h-a-o on a phone keypad (6 for mno, 4 for ghi, 2 for
                // abc). The mock gives both 你好 and 你, with indices 5 and 2 and pinyin choices ni
                // and mi.
                String ids = request.getRequestUrl().queryParameter("ids"); // 9-key digits
                if ("64426".equals(ids)) {
                    body = "{\"ret\":0,\"hanzi\":[\"你好\",\"你\"],\"indices\":[5,2],\"pinyin\":\"ni'hao\",\"choices\":[\"ni\",\"mi\"]}";
                } else if ("64".equals(ids) || "426".equals(ids)) {
                    boolean ni = "64".equals(ids);
                    // For the key runs 64 and 426, each candidate's index is the number of keys it
                    // covers, so 你 covers 2 and 好 covers 3.
                    body = "{\"ret\":0,\"hanzi\":[\"" + (ni ? "你" : "好") + "\"],\"indices\":[" + ids.length()
                            + "],\"pinyin\":\"" + (ni ? "ni" : "hao") + "\",\"choices\":[]}";
                } else if (ids == null && path.startsWith("/input/v2/recognize")) {
                    String pinyin = request.getRequestUrl().queryParameter("pinyin");
                    body = "nihao".equals(pinyin)
                            ? "{\"ret\":0,\"hanzi\":[\"你好\",\"你\"],\"indices\":[5,2],\"pinyin\":\"ni'hao\",\"choices\":[]}"
                            : "{\"ret\":0,\"hanzi\":[\"你\"],\"indices\":[" + pinyin.length() + "],\"pinyin\":\"" + pinyin + "\",\"choices\":[]}";
                } else if (path.startsWith("/input/v1/next_word")) {
                    body = "{\"ret\":0,\"prediction\":[\"吗\",\"啊\"]}";
                }
                return new MockResponse().setBody(body);
            }
        });
        server.start();
        System.setProperty("pwx.server", "http://127.0.0.1:" + server.getPort());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        edit = new EditText(activity);
        edit.setOnEditorActionListener((v, actionId, event) -> {
            action = actionId;
            return true;
        });
        // An empty attribute set builds the control with its default attributes; setmEdit binds it
        // to the EditText before it is laid out.
        keyboard = new MyKeyboardView(activity, Robolectric.buildAttributeSet().build());
        keyboard.setmEdit(edit);
        layout.addView(edit);
        layout.addView(keyboard);
        activity.setContentView(layout);
        // Lets the first layout pass run so key positions are known before press reads them.
        idle();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("pwx.server");
        server.shutdown();
    }

    @Test
    public void englishKeysShiftDeleteAndDone() {
        press(15); // h
        press(7);  // i
        press(19); // shift
        press(15);
        // Shift applies to the next letter only, so the second h is upper case and the following
        // o, after shift is pressed again, is lower case.
        assertEquals("hiH", edit.getText().toString());
        press(19);
        press(8);  // o
        assertEquals("hiHo", edit.getText().toString());
        // Each delete removes one character before the cursor, so hiHo becomes hi.
        press(27); // delete
        press(27);
        assertEquals("hi", edit.getText().toString());
        press(34); // done
        assertEquals(EditorInfo.IME_ACTION_DONE, action);
    }

    @Test
    public void pinyinCandidatesAndPrediction() throws Exception {
        // Switching to Chinese makes letters collect in tvKeyboardKeys instead of going straight
        // into the EditText.
        press(33); // 中/En: Chinese mode
        for (int index : new int[]{25, 7, 15, 10, 8}) { // n i h a o
            press(index);
        }
        assertEquals("nihao", keyboard.tvKeyboardKeys.getText().toString());
        waitForFirstWord("你好");
        // Choosing the first candidate commits 你好 and triggers a next-word request, whose first
        // prediction 吗 is then chosen.
        keyboard.rcylKeyboard.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("你好", edit.getText().toString());

        waitForFirstWord("吗");
        keyboard.rcylKeyboard.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("你好吗", edit.getText().toString());
        synchronized (requests) {
            // The exact request paths are asserted, so any change to parameter order or encoding
            // breaks these checks.
            assertTrue(requests.toString(), requests.contains("/input/v2/recognize?pinyin=nihao&prefix="));
            assertTrue(requests.toString(), requests.contains("/input/v1/next_word?context=%E4%BD%A0%E5%A5%BD"));
        }
    }

    @Test
    public void nineKeyEnglishMultiTap() {
        click(keyboard.tvSwitchKeyboardType);
        // Switching the type and then the mode gives the 9-key English layout.
        click(keyboard.tvKeyboardMode); // 9-key English
        edit.setText("xy");
        edit.setSelection(1);
        click(keyboard.tvKeyboard2);
        // Two taps on the 2 key cycle a to b, inserted at the cursor between x and y.
        click(keyboard.tvKeyboard2); // b, at the cursor
        click(keyboard.tvKeyboard3); // another key starts again at d
        assertEquals("xbdy", edit.getText().toString());
        click(keyboard.tvKeyboardEspace);
        // Runs two seconds of posted looper work, so anything the keyboard scheduled has run
        // before the text is read.
        idle(Duration.ofSeconds(2));
        assertEquals("xbd y", edit.getText().toString());
        click(keyboard.tvKeyboard2);
        // A letter still being tapped is removed by delete, leaving the text as it was.
        keyboard.imageKeyboardDelete.performClick();
        idle(Duration.ofSeconds(2));
        assertEquals("xbd y", edit.getText().toString());
        click(keyboard.tvKeyboard2);
        click(keyboard.tvKeyboardEspace);
        click(keyboard.tvKeyboard2); // a new letter after the space
        idle(Duration.ofSeconds(2));
        // Starting from xbd and a space with the cursor before y, tapping 2, then space, then 2
        // inserts a, a space and a, giving xbd a ay.
        assertEquals("xbd a ay", edit.getText().toString());
    }

    @Test
    public void nineKeyPinyinCommitsAndReset() throws Exception {
        edit.setText("我说");
        edit.setSelection(2);
        // A single switch from the default layout gives 9-key pinyin.
        click(keyboard.tvSwitchKeyboardType); // 9-key pinyin
        View[] nihao = {keyboard.tvKeyboard6, keyboard.tvKeyboard4, keyboard.tvKeyboard4, keyboard.tvKeyboard2, keyboard.tvKeyboard6};
        for (int i = 0; i < 2; i++) { // the second time after a reset: the first picks are gone
            click(keyboard.tvKeyboardReset);
            click(nihao);
            waitForKeys("nihao");
            // Choosing the pinyin ni keeps all five keys shown; only picking a character replaces
            // part of them.
            click(keyboard.recyleKeyboard9.findViewHolderForAdapterPosition(0).itemView); // pinyin choice "ni"
            waitForKeys("nihao");
            pickNi();
        }
        // With 你 picked and hao left, space commits 你 plus the mock's top candidate for 426, 好.
        click(keyboard.tvKeyboardEspace);
        assertEquals("我说你好", edit.getText().toString());
        click(nihao);
        waitForKeys("nihao");
        pickNi();
        // Done commits the picked 你 followed by the raw letters hao.
        click(keyboard.tvKeyboardDone);
        assertEquals("我说你好你hao", edit.getText().toString());
        // With the cursor moved back to 2, the next commit goes in after 我说.
        edit.setSelection(2);
        click(nihao);
        waitForKeys("nihao");
        pickNi();
        // Switching to 123 commits 你 plus 好, the top candidate for the rest, at the cursor, giving
        // 我说你好你好你hao.
        click(keyboard.tvKeyboardNum); // 123
        assertEquals("我说你好你好你hao", edit.getText().toString());
        click(keyboard.tvKeyboardNum); // back to pinyin
        click(nihao);
        waitForKeys("nihao");
    }

    /** Picks the partial candidate 你, leaving hao to choose. */
    private void pickNi() throws InterruptedException {
        // Position 1 is 你 in the mock's reply for nihao.
        click(keyboard.rcylKeyboard.findViewHolderForAdapterPosition(1).itemView);
        waitForKeys("你hao");
    }

    /** Taps the key at this index of english_keyboard_26 on the keyboard view. */
    private void press(int index) {
        Keyboard.Key key = keyboard.keyboardView.getKeyboard().getKeys().get(index);
        // Key coordinates exclude the view's padding, so the padding is added to hit the key's
        // centre.
        float x = keyboard.keyboardView.getPaddingLeft() + key.x + key.width / 2f;
        float y = keyboard.keyboardView.getPaddingTop() + key.y + key.height / 2f;
        long now = SystemClock.uptimeMillis();
        keyboard.keyboardView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, so the KeyboardView reads
        // them as one tap.
        keyboard.keyboardView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private void waitForFirstWord(String word) throws InterruptedException {
        RecyclerView list = keyboard.rcylKeyboard;
        // Up to 500 rounds of a 20 ms looper idle and a 10 ms real sleep, which gives the server
        // thread time to answer. On failure the recorded request paths are shown.
        for (int i = 0; i < 500; i++) {
            idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
            if (holder != null && word.equals(((TextView) holder.itemView).getText().toString())) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no candidate " + word + " after " + requests);
    }

    private void waitForKeys(String keys) throws InterruptedException {
        // Polls in the same way until the shown keys match, then asserts, so a timeout reports the
        // last text seen.
        for (int i = 0; i < 500 && !keys.equals(keyboard.tvKeyboardKeys.getText().toString()); i++) {
            idle();
            Thread.sleep(10);
        }
        assertEquals(keys, keyboard.tvKeyboardKeys.getText().toString());
    }

    /**
     * Each view gets a click and then a short idle, so a sequence behaves like separate taps.
     */
    private void click(View... views) {
        for (View view : views) {
            view.performClick();
            idle();
        }
    }

    private void idle() {
        idle(Duration.ofMillis(20));
    }

    /**
     * Only advances and runs the main looper; background work needs the real sleeps in the wait
     * helpers.
     */
    private void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
