/*
 * Drives the app's answer flow end to end under Robolectric, with a MockWebServer standing in for
 * the conversation, feedback and geocoder endpoints. Canned replies live in the static ANSWERS
 * map, keyed by query, and the dispatcher looks up each posted query there. Each test asks through
 * NetworkResponseManager.queryAnswer and picks up the added row from the replies list, which
 * setAddItem wires in. It then renders rows with InterlocutionContentAdapter and checks visible
 * texts, spoken text, started intents, toasts and rows read back through the DAO. setUp has to run
 * first: it resets shared state, starts the server and sets the pwx.server property before the
 * activity is built.
 */
package com.example.pwx.demo;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.AlarmClock;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.pwx.demo.adapter.InterlocutionContentAdapter;
import com.example.pwx.demo.bean.BaseResponse;
import com.example.pwx.demo.bean.greendao.BaseResponseDao;
import com.example.pwx.demo.global.Contant;
import com.example.pwx.demo.network.NetworkResponseManager;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Server answers rendered as cards through InterlocutionContentAdapter, spoken, stored;
 * link taps, error reports and task answers. The conversation server is a MockWebServer.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerAnswersTest {
    /** query → the server's BaseResponse JSON (single quotes stand for double quotes) */
    private static final Map<String, String> ANSWERS = new HashMap<>();

    /**
     * Builds a reply with ret 0 from single-quoted JSON, then turns every single quote into a
     * double quote, so no value may contain an apostrophe. extra is spliced in verbatim after the
     * query field, so it must start with a comma when it is not empty. answers is the
     * comma-separated body of the answer array. Calling this again with the same query replaces
     * the earlier entry.
     */
    private static void answer(String query, String srcid, String answertype, String extra, String answers) {
        ANSWERS.put(query, ("{'ret':0,'srcid':'" + srcid + "','answertype':'" + answertype + "','query':'" + query + "'"
                + extra + ",'answer':[" + answers + "]}").replace('\'', '"'));
    }

    static {
        // Every query listed in CARDS has an entry in this block; lookup is by query text, so the
        // order here does not matter.
        answer("你好", "4000", "text", "", "{'text':'你好，我是小宝','show_flag':1}");
        // A question field with show_flag 0: its CARDS row expects a 问/答 pair to be shown and the
        // avoice text, not the answer text, to be spoken.
        answer("小宝是谁", "4000", "text", ",'avoice':'小宝是您的语音助手'",
                "{'question':'小宝是谁','text':'小宝是语音助手','show_flag':0,'link':'http://kb.example/xiaobao'}");
        answer("今天星期几", "1959", "text", "", "{'text':'今天是星期三'}");
        answer("一加一", "1000", "text", "", "{'text':'一加一等于二'}");
        // relatedSongList is passed through extra, outside the answer array; the render test later
        // checks that exactly one related song survives storage.
        answer("告白气球是谁唱的", "1100", "entity", ",'relatedSongList':[{'name':'晴天','link':'http://music.example/2'}]", "{'entityBean':'告白气球','artistList':['周杰伦'],"
                + "'albumList':['周杰伦的床边故事'],'releasedate':'2016-06-24','link':'http://music.example/1'}");
        answer("好字怎么读", "1300", "entity", "", "{'entityBean':'好','chinese':{'type':'字','num':'6',"
                + "'stroke':'撇点、撇、横、横撇、竖钩、横','yinyi':[{'sound':'hǎo','meaning':'优点多的'}]}}");
        answer("好字的笔顺", "1300", "entity", "", "{'entityBean':'好','chinese':{'type':'笔顺','num':'6',"
                + "'stroke':'撇点、撇、横、横撇、竖钩、横','yinyi':[{'sound':'hǎo'}]}}");
        answer("美丽是什么意思", "1300", "entity", "", "{'entityBean':'美丽','chinese':{'type':'词',"
                + "'yinyi':[{'sound':'měi lì','meaning':'好看'}]}}");
        answer("明月", "1300", "entity", "", "{'entityBean':'床前明月光，疑是地上霜。',"
                + "'chinese':{'type':'poetry','title':'静夜思','author':'李白'}}");
        answer("珠穆朗玛峰", "2000", "entity", "", "{'entityBean':'珠穆朗玛峰','desc':'世界最高峰','link':'http://kb.example/zf'}");
        answer("美元汇率", "3000", "answer", "", "{'title':'美元兑人民币','value':'1美元=7.12人民币','desc':'仅供参考'}");
        answer("珠峰有多高", "3100", "answer", "", "{'value':'8848.86米','desc':'珠穆朗玛峰的高度'}");
        // The array holds a null entry and a second 晴天 entry carrying only a title. The link and
        // rebinding tests expect nested position 1 to be 稻香, so the null takes no row.
        answer("周杰伦的歌", "1100", "entitylist", ",'avoice':'为您找到周杰伦的歌'", "{'entityBean':'晴天','artistList':['周杰伦'],"
                + "'albumList':['叶惠美'],'releasedate':'2003-07-31','duration':'04:29','link':'http://music.example/2'},null,"
                + "{'entityBean':'稻香','artistList':['周杰伦'],'link':'http://music.example/3'},{'entityBean':'晴天'}");
        answer("深圳天气", "1200", "entitylist", ",'avoice':'深圳今天晴'", "{'entityBean':'深圳','weather':{'ymd':'2024-12-17',"
                + "'week':'星期二','type':'晴','high':'高温25℃','low':'低温18℃'}}");
        answer("描写春天的诗", "1300", "entitylist", "", "{'entityBean':'春眠不觉晓','chinese':{'type':'poetry','title':'春晓',"
                + "'author':'孟浩然'}},{'entityBean':'碧玉妆成一树高','chinese':{'type':'poetry','title':'咏柳','author':'贺知章'}}");
        answer("美开头的词语", "1300", "answerlist", "", "{'entityBean':'美丽','value':'美丽','chinese':{'type':'词'}},"
                + "{'entityBean':'美好','value':'美好','chinese':{'type':'词'}}");
        answer("鲁迅的名言", "1340", "answerlist", "", "{'entityBean':'横眉冷对千夫指','value':'横眉冷对千夫指','author':'鲁迅'}");
        answer("故宫的景点", "1500", "entitylist", "", "{'entityBean':'太和殿'},{'entityBean':'乾清宫'}");
        // Put directly rather than through answer(): ret 1 with an empty array, whose CARDS row
        // expects the not-found text to be both shown and spoken.
        ANSWERS.put("火星上有什么", "{\"ret\":1,\"srcid\":\"0\",\"answertype\":\"text\",\"answer\":[]}");
    }

    /** query, fragments its card shows, text spoken */
    private static final String[][] CARDS = {
            {"你好", "你好，我是小宝", "你好，我是小宝"},
            {"小宝是谁", "问：小宝是谁|答：小宝是语音助手", "小宝是您的语音助手"},
            {"今天星期几", "今天是星期三", "今天是星期三"},
            {"一加一", "一加一等于二", "一加一等于二"},
            {"告白气球是谁唱的", "告白气球|周杰伦|周杰伦的床边故事|2016-06-24", "告白气球"},
            {"好字怎么读", "音:hǎo|笔画数:6|笔顺:撇点、撇、横、横撇、竖钩、横|义:优点多的", "好"},
            {"好字的笔顺", "音:hǎo|笔画数:6|笔顺:撇点、撇、横、横撇、竖钩、横", "好"},
            {"美丽是什么意思", "美丽|读音:měi lì|解释:好看", "美丽"},
            {"明月", "静夜思|李白|床前明月光，疑是地上霜。", "床前明月光，疑是地上霜。"},
            {"珠穆朗玛峰", "珠穆朗玛峰|世界最高峰", "珠穆朗玛峰"},
            {"美元汇率", "美元兑人民币|1美元=7.12人民币|仅供参考", "为您找到如下结果："},
            {"珠峰有多高", "8848.86米|珠穆朗玛峰的高度", "为您找到如下结果："},
            {"周杰伦的歌", "晴天|04:29|周杰伦|叶惠美|2003|稻香", "为您找到周杰伦的歌"},
            {"深圳天气", "2024-12-17/星期二|晴|25℃/18℃", "深圳今天晴"},
            {"描写春天的诗", "《春晓》|孟浩然|春眠不觉晓|《咏柳》|贺知章", "春眠不觉晓,碧玉妆成一树高"},
            {"美开头的词语", "美丽|美好", "美丽,美好"},
            {"鲁迅的名言", "横眉冷对千夫指|--鲁迅", "横眉冷对千夫指"},
            {"故宫的景点", "太和殿|乾清宫", "太和殿,乾清宫"},
            {"火星上有什么", "抱歉，没有找到您想要的", "抱歉，没有找到您想要的"},
    };

    static {
        // Every task answer carries source task, which the task test uses to pick them back out of
        // storage.
        String task = ",'source':'task'";
        answer("微信告诉张三晚上见", "5000", "answer", task, "{'value':'好的','taskvalue':{'task_type':'wechat_send_msg',"
                + "'wechat_msg':'晚上见','wechat_to':'张三'}}");
        answer("明早七点半叫我起床", "5000", "answer", task, "{'value':'好的，闹钟已设好',"
                + "'taskvalue':{'task_type':'alarm_clock','hour':'7','minute':'30'}}");
        answer("订明天北京到上海的机票", "5000", "answer", task, "{'value':'正在为您查找机票','taskvalue':"
                + "{'task_type':'flight_ticket_book','depCity':'北京','arrCity':'上海','goDate':'2024-12-18'}}");
        answer("订深圳的四星酒店", "5000", "answer", task, "{'value':'正在为您查找酒店','taskvalue':{'task_type':'reserve_hotel',"
                + "'hotel_city':'深圳','hotel_stars':'四星','check_in_date':'2024-12-18','check_out_date':'2024-12-19'}}");
        answer("去三亚旅游", "5000", "answer", task, "{'value':'正在为您查找旅游线路','taskvalue':{'task_type':'xiecheng_travel',"
                + "'destination':'三亚','travel_type':'跟团游','departure_city':'深圳'}}");
        answer("美团找火锅", "5000", "answer", task, "{'value':'正在打开美团','taskvalue':{'task_type':'meituan_service',"
                + "'service_city':'sz','service_id':'17','service_area':'','sort_type':''}}");
        answer("用支付宝交电费", "5000", "answer", task, "{'value':'正在打开支付宝','taskvalue':{'task_type':'alipay_service',"
                + "'app_id':'20000193'}}");
        answer("坐车去深圳北站", "5000", "answer", task, "{'value':'正在为您叫车','taskvalue':{'task_type':'take_taxi',"
                + "'destination':'深圳北站'}}");
        // Same task kind as the entry above with a different destination; the task test expects
        // only eight actions from these nine answers.
        answer("坐车去火星", "5000", "answer", task, "{'value':'正在为您叫车','taskvalue':{'task_type':'take_taxi','destination':'火星'}}");
    }

    /**
     * A new server for each test; one test shuts it down partway so that later requests fail to
     * connect.
     */
    private MockWebServer server;
    /**
     * Written on the server's dispatcher thread and read on the test thread, hence the
     * copy-on-write list; its size also decides which feedback reply goes out.
     */
    private final List<String> feedbacks = new CopyOnWriteArrayList<>();
    /**
     * Collects every row the manager adds; ask() indexes into it using the size recorded before
     * its request.
     */
    private final List<BaseResponse> replies = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Both resets happen before the server and activity exist, so each test starts from the
        // same static state.
        TestSupport.reset();
        Contant.isFinished = false;
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Runs on the server's thread for each request; the body is read once here because
                // readUtf8 consumes the buffer.
                String path = request.getPath();
                String body = request.getBody().readUtf8();
                if (path.startsWith("/dataapi/oapi/xiaobao/conversation/")) {
                    // Parses the posted JSON and looks up its query field. A query with no canned
                    // answer gets HTTP 500, which the failure test expects to see as reply content
                    // starting with 500.
                    String answer = ANSWERS.get(new JsonParser().parse(body).getAsJsonObject().get("query").getAsString());
                    return answer == null ? new MockResponse().setResponseCode(500) : json(answer);
                } else if (path.startsWith("/feedback")) {
                    feedbacks.add(body);
                    // The third feedback request gets HTTP 500. The first two get ret 0 only when
                    // the body contains 答非所问, and ret 1 otherwise.
                    if (feedbacks.size() == 3) {
                        return new MockResponse().setResponseCode(500);
                    }
                    return json(body.contains("答非所问") ? "{\"ret\":0}" : "{\"ret\":1}");
                } else if (path.startsWith("/geocoder")) {
                    // Geocoder paths containing one fixed percent-encoded fragment fail with HTTP
                    // 500; every other lookup returns the same fixed coordinates.
                    return path.contains("%E7%81%AB%E6%98%9F") ? new MockResponse().setResponseCode(500) : json("{\"status\":\"OK\",\"result\":{\"location\":{\"lat\":22.61,\"lng\":114.03}}}");
                }
                // Any other path gets 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Sets pwx.server to the server's port before the activity is built; tearDown clears it
        // again.
        System.setProperty("pwx.server", "http://127.0.0.1:" + server.getPort());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ask() creates a new NetworkResponseManager for each query and still expects its rows to
        // arrive through this callback.
        new NetworkResponseManager().setAddItem(replies::add);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("pwx.server");
        server.shutdown();
    }

    /**
     * Declares every JSON body as UTF-8, which the Chinese texts need.
     */
    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    /**
     * Polls about every 10 ms for up to 10 s and idles the main looper each round, so callbacks
     * posted from background work get to run. Fails with timed out once the deadline passes while
     * the condition is still false.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Asks like a typed question and returns the reply row. */
    private BaseResponse ask(String query) throws InterruptedException {
        // Records the size first, then waits for the list to grow and returns the row at that old
        // size, even when earlier rows exist.
        int n = replies.size();
        new NetworkResponseManager().queryAnswer(activity, query);
        waitFor(() -> replies.size() > n);
        return replies.get(n);
    }

    /**
     * Returns the last text spoken by the most recently created TextToSpeech, so callers must
     * check it right after each reply.
     */
    private static String spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return shadowOf(tts).getLastSpokenText();
    }

    /** Lays the rows out in a tall list, so every row and every nested list row is bound. */
    private RecyclerView render(List<BaseResponse> rows) {
        // The list is never attached to a window, so relayout measures and lays it out by hand to
        // bind rows.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new InterlocutionContentAdapter(activity, rows));
        relayout(list);
        return list;
    }

    private static void relayout(RecyclerView list) {
        // Uses exact specs of 1080 by 100000, tall enough that no row is left unbound. Calling it
        // again after notifyDataSetChanged rebinds the rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
    }

    private static View row(RecyclerView list, int position) {
        // Throws NullPointerException when no holder is bound at that position, which the tall
        // layout prevents.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Texts of the shown TextViews, joined with "|". */
    private static String texts(View view) {
        // Hidden or gone views contribute nothing, subtrees included. Each visible TextView adds
        // its text and a bar, so an empty visible TextView adds just "|". For example, texts 稻香,
        // empty, 周杰伦, empty, empty give "稻香||周杰伦|||".
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        // Views that are neither TextViews nor ViewGroups add nothing.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The activities started since the last call, oldest first. */
    private static List<Intent> startedActivities() {
        // Each intent is inserted at the front, which reverses the order getNextStartedActivity
        // returns them in. The loop drains the queue, so a call whose result is ignored discards
        // earlier starts.
        List<Intent> intents = new ArrayList<>();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent intent = app.getNextStartedActivity(); intent != null; intent = app.getNextStartedActivity()) {
            intents.add(0, intent);
        }
        return intents;
    }

    private BaseResponseDao dao() {
        // Uses the application's shared DaoSession; tests clear it before reloading so that rows
        // come back from the database.
        return SpeechInteractionApplication.getContext().getDaoSession().getBaseResponseDao();
    }

    /** Every card kind renders its fields, is spoken by the rules, and reloads the same. */
    @Test
    public void serverAnswersRenderAsCardsAreSpokenAndReload() throws Exception {
        List<BaseResponse> rows = new ArrayList<>();
        BaseResponse question = new BaseResponse();
        question.setType(1);
        // The padding spaces must be trimmed on display, as the first check after render shows.
        question.setContent(" 你好 ");
        rows.add(question);
        for (String[] card : CARDS) {
            rows.add(ask(card[0]));
            assertEquals(card[0], card[2], spoken());
        }
        RecyclerView list = render(rows);
        assertEquals("你好|", texts(row(list, 0)));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < CARDS.length; i++) {
            String text = texts(row(list, i + 1));
            shown.add(text);
            // Each fragment must be followed by a bar, so it has to end some visible TextView's
            // text. For example, 2003 passes only if a shown text ends in 2003, which the full
            // release date would not.
            for (String fragment : CARDS[i][1].split("\\|")) {
                assertTrue(CARDS[i][0] + " shows " + fragment + " in " + text, text.contains(fragment + "|"));
            }
            // Every card, the not-found one included, must end with the error-report text as its
            // last visible TextView.
            assertTrue(CARDS[i][0], text.endsWith("反馈|"));
        }
        // a song row's holder bound again to a song with fewer fields keeps none of the first one's
        RecyclerView songs = row(list, 13).findViewById(R.id.rcyl_interlocution_answer);
        // One new holder of view type 0 is bound to entry 0 and then to entry 1. The expected five
        // texts, three of them empty, show that none of 晴天's duration, album or date carries over.
        RecyclerView.ViewHolder holder = songs.getAdapter().createViewHolder(songs, 0);
        songs.getAdapter().bindViewHolder(holder, 0);
        songs.getAdapter().bindViewHolder(holder, 1);
        assertEquals("稻香||周杰伦|||", texts(holder.itemView));

        // stored rows come back through the converters and render the same
        SpeechInteractionApplication.getContext().getDaoSession().clear();
        List<BaseResponse> stored = dao().loadAll();
        // Only answers were stored, not the hand-made question row, so reloaded index i lines up
        // with CARDS index i, one less than in rows.
        assertEquals(CARDS.length, stored.size());
        RecyclerView reloaded = render(stored);
        for (int i = 0; i < CARDS.length; i++) {
            assertEquals(shown.get(i), texts(row(reloaded, i)));
            assertEquals(CARDS[i][0], rows.get(i + 1).getAnswer().size(), stored.get(i).getAnswer().size());
        }
        // Index 4 is the 告白气球 card, whose relatedSongList came from outside the answer array.
        assertEquals(1, stored.get(4).getRelatedSongList().size());
    }

    /** A failed request or an HTTP error makes its error message the reply; only the latest 30 rows stay. */
    @Test
    public void failedRequestRepliesWithItsErrorAndThirtyRowsStay() throws Exception {
        // This query has no canned answer, so the dispatcher's HTTP 500 becomes the reply content.
        BaseResponse error = ask("没有答案的问题");
        assertTrue(error.getContent(), error.getContent().startsWith("500"));
        assertEquals(error.getContent(), spoken());
        // With the server stopped, the next request fails to connect. The reply carries the error
        // message naming the host, and row 1 shows it followed by the report text.
        server.shutdown();
        BaseResponse reply = ask("你好");
        assertTrue(reply.getContent(), reply.getContent().contains("127.0.0.1"));
        assertEquals(reply.getContent(), spoken());
        assertEquals(reply.getContent() + "|反馈|", texts(row(render(replies), 1)));

        // Together with the two replies above, this makes 36 rows. Keeping the latest 30 drops
        // those two and 回复1 to 回复4, which leaves 回复5 oldest.
        for (int i = 1; i <= 34; i++) {
            NetworkResponseManager.response("回复" + i);
        }
        assertEquals(30, dao().count());
        assertEquals("回复5", dao().loadAll().get(0).getContent());
    }

    /** Tapping a card or a list row with a link opens it in LinkingWebActivity. */
    @Test
    public void linkTapsOpenLinkingWebActivity() throws Exception {
        List<BaseResponse> rows = new ArrayList<>();
        rows.add(ask("小宝是谁"));
        rows.add(ask("周杰伦的歌"));
        RecyclerView list = render(rows);
        // Clears the log so the counts below see only the two taps.
        ShadowLog.clear();

        row(list, 0).findViewById(R.id.rl_answer_content).performClick();
        RecyclerView songs = row(list, 1).findViewById(R.id.rcyl_interlocution_answer);
        songs.findViewHolderForAdapterPosition(1).itemView.performClick();

        List<Intent> intents = startedActivities();
        assertEquals(2, intents.size());
        assertEquals(LinkingWebActivity.class.getName(), intents.get(0).getComponent().getClassName());
        assertEquals("http://kb.example/xiaobao", intents.get(0).getStringExtra("Linking"));
        assertEquals(LinkingWebActivity.class.getName(), intents.get(1).getComponent().getClassName());
        assertEquals("http://music.example/3", intents.get(1).getStringExtra("Linking"));
        // Each tap must log exactly one message starting with 6003 under that tag, and the song
        // tap's message must carry its URL.
        assertEquals(2, ShadowLog.getLogsForTag("HiAnalytics").stream().filter(l -> l.msg.startsWith("6003")).count());
        assertTrue(ShadowLog.getLogsForTag("HiAnalytics").stream()
                .anyMatch(l -> l.msg.startsWith("6003") && l.msg.contains("click_url=http://music.example/3,")));
    }

    /** The error report opens the reasons; the chosen one is posted and the result toasted (HTTP 500: 反馈失败). */
    @Test
    public void errorReportPostsFeedbackAndToastsResult() throws Exception {
        List<BaseResponse> rows = new ArrayList<>();
        rows.add(ask("你好"));
        RecyclerView list = render(rows);
        // Attaching the list to the activity with a fixed size gives the popup a window to anchor
        // to.
        list.setLayoutParams(new ViewGroup.LayoutParams(1080, 1000));
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        String[] reasons = activity.getResources().getStringArray(R.array.popuitem);

        // Three rounds against the dispatcher's feedback rule. The first reason is expected to
        // succeed; the second gets ret 1 and the third HTTP 500, and both show 反馈失败.
        for (int choice = 0; choice < 3; choice++) {
            row(list, 0).findViewById(R.id.answer_msg_error_report).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            ListView items = (ListView) popup.getContentView();
            assertEquals(reasons.length, items.getAdapter().getCount());
            assertEquals(reasons[choice], ((TextView) items.getAdapter().getView(choice, null, items)).getText().toString());
            // Performs the click through the ListView so its item listener runs; the popup must
            // then be dismissed.
            items.performItemClick(items.getAdapter().getView(choice, null, items), choice, choice);
            assertFalse(popup.isShowing());
            int sent = choice + 1;
            // sent is a fresh effectively-final copy for the lambda; the wait needs both the
            // posted feedback and its toast.
            waitFor(() -> feedbacks.size() == sent && ShadowToast.shownToastCount() == sent);
            assertTrue(feedbacks.get(choice).contains("\"feedback_msg\":\"" + reasons[choice] + "\""));
            assertTrue(feedbacks.get(choice).contains("\"query\":\"你好\""));
            assertEquals(choice == 0 ? "反馈成功" : "反馈失败", ShadowToast.getTextOfLatestToast());
        }
    }

    /** Each task answer acts once, is stored with flag 5 and does not act again. */
    @Test
    public void taskAnswersActOnceAndAreStoredDone() throws Exception {
        // Grants the permission, enables the GPS provider and sets a last known fix, so
        // location-based tasks have a position to read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(22.54);
        location.setLongitude(113.95);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        List<BaseResponse> rows = new ArrayList<>();
        for (String query : new String[]{"微信告诉张三晚上见", "明早七点半叫我起床", "订明天北京到上海的机票", "订深圳的四星酒店",
                "去三亚旅游", "美团找火锅", "用支付宝交电费", "坐车去深圳北站", "坐车去火星"}) {
            rows.add(ask(query));
        }
        // The alarm task's reply content is its answer value.
        assertEquals("好的，闹钟已设好", rows.get(1).getContent());
        // Discards any starts made while asking, so only starts that follow rendering are counted.
        startedActivities();

        RecyclerView list = render(rows);
        // Moves the main looper five seconds forward so work delayed while binding gets to run.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(5));
        List<String> acted = new ArrayList<>();
        // Drains new starts each polling round, recording alarms as hour:minute and every other
        // intent by its data URI, until at least eight have been recorded.
        waitFor(() -> {
            for (Intent intent : startedActivities()) {
                acted.add(AlarmClock.ACTION_SET_ALARM.equals(intent.getAction())
                        ? "alarm " + intent.getIntExtra(AlarmClock.EXTRA_HOUR, -1) + ":" + intent.getIntExtra(AlarmClock.EXTRA_MINUTES, -1)
                        : intent.getDataString());
            }
            return acted.size() >= 8;
        });
        String all = String.join("\n", acted);
        // Exactly eight: an extra start in the last round fails here.
        assertEquals(all, 8, acted.size());
        for (String expected : new String[]{"market://search?q=微信", "alarm 7:30", "depCity=北京&arrCity=上海&goDate=2024-12-18",
                "hotellist?city=深圳", "%7B\"L\"%3A\"4\"%7D", "kwd=三亚", "i.meituan.com/sz/all/?cid=17", "alipays://platformapi/startapp?appId=20000193",
                "OneTravel://dache/sendorder?dlat="}) {
            assertTrue(expected + " in " + all, all.contains(expected));
        }
        // Among all added rows, one must carry this specific content; on failure the message shows
        // the newest row's content.
        assertTrue(replies.get(replies.size() - 1).getContent(), replies.stream().anyMatch(r -> "正在为您查找微信".equals(r.getContent())));

        SpeechInteractionApplication.getContext().getDaoSession().clear();
        List<BaseResponse> stored = new ArrayList<>();
        for (BaseResponse response : dao().loadAll()) {
            if ("task".equals(response.getSource())) {
                stored.add(response);
                assertEquals("5", response.getAnswer().get(0).getTaskvalue().getFlag());
            }
        }
        // All nine task answers are stored, including the one that started no activity.
        assertEquals(9, stored.size());
        // Rebinds the first list and binds the stored rows in a new one; the check below requires
        // that neither starts an activity.
        list.getAdapter().notifyDataSetChanged();
        relayout(list);
        render(stored);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A real sleep followed by another idle lets background work from rebinding post to the
        // main looper before the check.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // No activity may start after old rows are rebound or stored rows are bound.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
