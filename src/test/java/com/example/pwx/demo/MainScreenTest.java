/*
 * Launches MainActivity and its child screens under Robolectric against a MockWebServer. Its
 * dispatcher answers /apk_version with a version record, /relate_search with two suggestions and
 * 404 for any other path; the server URL goes into the pwx.server property. Tests cover the
 * greeting and startup work, the update offer and download progress, pressing back twice to exit,
 * settings and about, the guide and help lists, the keyboard toggle and search mode. Network
 * replies arrive on other threads, so helpers poll and idle the main looper instead of asserting
 * at once.
 */
package com.example.pwx.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.pwx.demo.bean.BaseResponse;
import com.example.pwx.demo.global.Contant;
import com.example.pwx.demo.utl.AppUpdateDialog;
import com.example.pwx.demo.utl.CrashHandler;
import com.example.pwx.demo.utl.SharedPreferencesUtil;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/**
 * Main screen: launch, version update, double back, settings, guide, help,
 * keyboard/voice toggle and search mode, against a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Started fresh in setUp and shut down in tearDown.
     */
    private MockWebServer server;
    /**
     * The version the dispatcher reports. It is volatile because the server thread reads it while
     * tests change it. V1.0 equals the version the about screen shows, so no update is offered by
     * default.
     */
    private volatile String serverVersion = "V1.0";
    /**
     * Base URL of the server, also used to build the expected download and page URLs.
     */
    private String host;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Matching is by path prefix, so query strings after these paths still match.
                String path = request.getPath();
                if (path.startsWith("/apk_version")) {
                    // downloadUrl is relative; the download check expects it joined to host.
                    return new MockResponse().setBody("{\"versionCode\":\"" + serverVersion
                            + "\",\"description\":\"修复已知问题\",\"downloadUrl\":\"/apk/xiaobao.apk\"}");
                } else if (path.startsWith("/relate_search")) {
                    return new MockResponse().setBody("{\"ret\":0,\"question\":[\"故宫门票\",\"故宫开放时间\"]}");
                }
                // Any other path gets 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        host = "http://127.0.0.1:" + server.getPort();
        System.setProperty("pwx.server", host);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("pwx.server");
        server.shutdown();
    }

    @Test
    public void launchGreetsAsksPermissionsStartsOverlayAndReportsCounts() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil counts = new SharedPreferencesUtil(app, "check_state");
        // Stored counts of 2 speech turns and 3 input turns. Launch reports their sum, 5, and
        // resets both to 0.
        counts.put("turn_speech", 2);
        counts.put("turn_input", 3);
        // Overlay drawing is allowed, so launch starts FloatingWindowService directly.
        ShadowSettings.setCanDrawOverlays(true);

        MainActivity activity = launch();
        // Launch also opens the database session and installs CrashHandler as the default
        // uncaught-exception handler.
        assertNotNull(SpeechInteractionApplication.getContext().getDaoSession());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        String greeting = text(activity, R.id.tv_hint_help_language);
        // The greeting uses one of six time-of-day words.
        assertTrue(greeting, greeting.matches("嘿，(早上|上午|中午|下午|傍晚|晚上)好!"));
        // 300 ms of fake time pass before the spoken text is checked.
        idle(300);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertTrue(shadowOf(tts).getSpokenTextList().contains(greeting));

        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.RECORD_AUDIO));
        assertTrue(startedServices(app).contains(FloatingWindowService.class.getName()));

        assertEquals(0, counts.getSharedPreference("turn_speech", 0));
        assertEquals(0, counts.getSharedPreference("turn_input", 0));
        // The log line starting with 1001 carries the summed count, 2 + 3 = 5.
        assertTrue(ShadowLog.getLogsForTag("HiAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("1001") && log.msg.contains("turn_total_count=5")));

        // destroyed (its TTS released) and created again, the screen speaks its greeting again
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        idle(300);
        // recreate destroys and rebuilds the screen. The new speech engine must hold the greeting
        // exactly once.
        again.recreate();
        idle(300);
        assertEquals(Collections.singletonList(greeting),
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList());
    }

    @Test
    public void newerVersionOffersUpdateAndDownloadsWithProgress() throws Exception {
        // A version higher than the app's makes launch show the update dialog.
        serverVersion = "V9.9";
        // 取消 closes the dialog
        launch();
        // The dialog appears only after the network reply, so waitForDialog polls for it.
        AlertDialog offer = waitForDialog(AlertDialog.class);
        assertEquals("版本更新提示", ((TextView) offer.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("修复已知问题", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(offer.isShowing());

        // 更新 clears the stored conversation and downloads the apk
        MainActivity activity = launch();
        // A saved conversation row lets the test see that accepting the update empties the table.
        BaseResponse row = new BaseResponse();
        row.setContent("你好");
        row.setType(1);
        SpeechInteractionApplication.getContext().getDaoSession().getBaseResponseDao().insert(row);
        offer = waitForDialog(AlertDialog.class);
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(0, SpeechInteractionApplication.getContext().getDaoSession().getBaseResponseDao().count());
        // After accepting, the progress dialog is the latest dialog shown.
        AppUpdateDialog progress = (AppUpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(host + "/apk/xiaobao.apk", shadowOf(request).getUri().toString());
        // Half of 1 MiB is downloaded: 524288 of 1048576 bytes.
        shadowOf(request).setBytesSoFar(512 * 1024);
        shadowOf(request).setTotalSize(1024 * 1024);
        // The change notification on the downloads URI makes the dialog read the progress again.
        activity.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        idle(0);
        // Progress is shown in KiB: 1048576 / 1024 = 1024 as the maximum and 524288 / 1024 = 512
        // done.
        assertEquals(1024, progress.getMax());
        assertEquals(512, progress.getProgress());

        // the same version offers nothing
        serverVersion = "V1.0";
        // Counts are taken before launch. The dialog count must be unchanged once the version
        // request has been answered.
        int shown = ShadowDialog.getShownDialogs().size();
        int asked = server.getRequestCount();
        launch();
        // Wait for the version request, then sleep and idle so its handling has time to run; only
        // then is the dialog count compared.
        waitUntil(() -> server.getRequestCount() > asked);
        Thread.sleep(300);
        idle(0);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainActivity activity = launch();
        // The first press only shows a toast; the second press exits.
        activity.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());

        SecurityManager previous = System.getSecurityManager();
        // checkExit throws, which turns System.exit into an exception the test can catch.
        // checkPermission allows everything else.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.onBackPressed();
            fail("System.exit was not called");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous security manager is restored whether or not exit was reached.
            System.setSecurityManager(previous);
        }
        // The home screen was started before the exit call.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void settingsStoreWakeupAskOverlayAndOpenAbout() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = launch();
        // The mode switch button opens SettingActivity.
        click(main, R.id.btn_mode_switch);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());

        // Without overlay permission, turning wakeup on must ask for it.
        ShadowSettings.setCanDrawOverlays(false);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        // Turning the switch on stores swWakeup as true and sets the shared flags for keeping the
        // service and showing the floating view.
        settings.findViewById(R.id.sw_wakeup).performClick();
        assertEquals(true, new SharedPreferencesUtil(app, "check_state").getSharedPreference("swWakeup", false));
        assertFalse(Contant.sShouldStopService);
        assertTrue(Contant.isShowFloatingView);
        assertEquals("当前无权限，请授权", ShadowToast.getTextOfLatestToast());
        // The permission screen is started for a result, which is answered below.
        Intent ask = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());

        ShadowSettings.setCanDrawOverlays(true);
        // Drains earlier service starts, so only those triggered by the result are seen.
        startedServices(app);
        // A granted result, with overlays now allowed, shows a toast and starts the floating
        // window service.
        shadowOf(settings).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        assertTrue(startedServices(app).contains(FloatingWindowService.class.getName()));

        // Switching off stores false and flags the service to stop.
        settings.findViewById(R.id.sw_wakeup).performClick();
        assertEquals(false, new SharedPreferencesUtil(app, "check_state").getSharedPreference("swWakeup", true));
        assertTrue(Contant.sShouldStopService);

        // rl_aboat opens AboutActivity.
        click(settings, R.id.rl_aboat);
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("小宝", text(aboutActivity, R.id.tv_about_name));
        assertEquals("V1.0", text(aboutActivity, R.id.tv_about_version));
        click(aboutActivity, R.id.tv_title_back);
        assertTrue(aboutActivity.isFinishing());

        click(settings, R.id.tv_title_back);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void emptyHistoryShowsGuideAndTapAsksIt() {
        MainActivity activity = launch();
        View guide = activity.findViewById(R.id.guide_layout_id);
        assertEquals(View.VISIBLE, guide.getVisibility());
        RecyclerView prompts = activity.findViewById(R.id.recycler_list);
        // With an empty history the guide shows four prompts.
        assertEquals(4, prompts.getAdapter().getItemCount());

        // Tapping the first prompt hides the guide, shows the conversation list and saves the
        // prompt as the first row, with a full stop added.
        prompts.getChildAt(0).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rcyl_interlocution_content).getVisibility());
        List<BaseResponse> rows = SpeechInteractionApplication.getContext().getDaoSession().getBaseResponseDao().loadAll();
        assertEquals("播放告白气球.", rows.get(0).getContent());
    }

    @Test
    public void helpListOpensExamplesAndTapAsksIt() {
        MainActivity activity = launch();
        click(activity, R.id.speech_right_help);
        // The help button replaces the conversation list with the category list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_main_description).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rcyl_interlocution_content).getVisibility());
        RecyclerView categories = activity.findViewById(R.id.recycle_descrption);
        // Idle lets the list bind its rows before they are read.
        idle(0);
        assertEquals(6, categories.getAdapter().getItemCount());

        // The second category, index 1, opens ExampleActivity with example = 1, which is titled
        // 生活工具.
        categories.getChildAt(1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExampleActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("example", -1));

        ExampleActivity examples = Robolectric.buildActivity(ExampleActivity.class, open).setup().get();
        assertEquals("生活工具", text(examples, R.id.tv_title_help));
        RecyclerView list = examples.findViewById(R.id.recycle_help);
        // Rows read as their number, three spaces, then the example text.
        assertEquals("1   打开飞行模式", ((TextView) list.getChildAt(0)).getText().toString());
        // Tapping an example finishes that screen and asks the example on the main screen. Its
        // first saved row is that text, and the conversation list is visible again.
        list.getChildAt(0).performClick();
        assertTrue(examples.isFinishing());
        List<BaseResponse> rows = SpeechInteractionApplication.getContext().getDaoSession().getBaseResponseDao().loadAll();
        assertEquals("打开飞行模式", rows.get(0).getContent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rcyl_interlocution_content).getVisibility());
    }

    @Test
    public void keyboardButtonTogglesInputAndTalkButton() {
        MainActivity activity = launch();
        // The keyboard button switches between text input and the talk button with help. A second
        // click restores the first state.
        click(activity, R.id.speech_right_tv);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_input).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_speech).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.speech_right_help).getVisibility());

        click(activity, R.id.speech_right_tv);
        assertEquals(View.GONE, activity.findViewById(R.id.et_input).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_speech).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.speech_right_help).getVisibility());
    }

    @Test
    public void searchModeSuggestsLoadsPageAndGoesBack() {
        // SEARCH_MODE is a shared static flag set before launch, so the main screen opens with the
        // web view.
        Contant.SEARCH_MODE = true;
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_web).getVisibility());
        AutoCompleteTextView input = activity.findViewById(R.id.et_input);
        input.setText("故宫");
        // Typing fetches related searches from /relate_search, and the two returned items fill the
        // dropdown adapter.
        waitUntil(() -> input.getAdapter() != null && input.getAdapter().getCount() == 2);
        assertEquals("故宫开放时间", input.getAdapter().getItem(1));

        WebView web = activity.findViewById(R.id.search_web);
        // Send loads host + "/kgs/#/home?queryString=" plus the encoded input and shows the
        // progress bar.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        String page = host + "/kgs/#/home?queryString=" + Uri.encode("故宫");
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pb_web).getVisibility());
        // When the home page finishes loading, the progress bar hides and the header shows the
        // query.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        assertEquals(View.GONE, activity.findViewById(R.id.pb_web).getVisibility());
        assertEquals("故宫", text(activity, R.id.tv_hint_help_language));

        String detail = host + "/kgs/#/detail?name=故宫博物院";
        web.loadUrl(detail);
        // With history to go back to and a detail page loaded, the header becomes a back link and
        // the title is taken from the name parameter.
        shadowOf(web).setCanGoBack(true);
        shadowOf(web).getWebViewClient().onPageFinished(web, detail);
        assertEquals("<返回", text(activity, R.id.tv_hint_help_language));
        assertEquals("故宫博物院", text(activity, R.id.tv_index_title));
        // Tapping the back link calls goBack exactly once.
        click(activity, R.id.tv_hint_help_language);
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        // the dropdown filtered to one suggestion: its first row is chosen
        ArrayAdapter<?> suggestions = (ArrayAdapter<?>) input.getAdapter();
        // Filtering runs asynchronously, so the reduced count is awaited.
        suggestions.getFilter().filter("故宫开");
        waitUntil(() -> suggestions.getCount() == 1);
        // The click is delivered at position 0 with a ListView that holds the filtered adapter as
        // its parent.
        ListView dropdown = new ListView(activity);
        dropdown.setAdapter(suggestions);
        input.getOnItemClickListener().onItemClick(dropdown, null, 0, 0);
        // Choosing the row loads the full suggestion, not the typed prefix.
        assertEquals(host + "/kgs/#/home?queryString=" + Uri.encode("故宫开放时间"), shadowOf(web).getLastLoadedUrl());
    }

    private static MainActivity launch() {
        // Creates, starts and resumes a new MainActivity, then runs main-thread work that is
        // already queued.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        return activity;
    }

    private static void idle(long millis) {
        // Advances fake time by millis, then runs whatever is due, including tasks posted with no
        // delay.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        ShadowLooper.idleMainLooper();
    }

    private static void click(Activity activity, int id) {
        // performClick returns false when the view has no click listener, so the assert fails on a
        // view that ignores clicks; idle then runs the click's effects.
        assertTrue(activity.findViewById(id).performClick());
        idle(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Drains every recorded service start, so a later call sees only new ones.
     */
    private static List<String> startedServices(Application app) {
        List<String> names = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    private static <T extends Dialog> T waitForDialog(Class<T> type) {
        // Waits until the latest dialog is of the given type and showing, then returns it cast to
        // that type.
        waitUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static void waitUntil(BooleanSupplier done) {
        // Polls up to 250 times at 20 ms each, about five seconds, and idles the main looper
        // between checks, where background replies are posted. Fails if the condition still does
        // not hold.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
