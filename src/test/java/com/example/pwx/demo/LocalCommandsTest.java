/*
 * Sends Chinese commands through NetworkResponseManager.queryAnswer on a plain Activity. For each
 * command it checks the reply texts collected by setAddItem and the effect seen on Robolectric
 * shadows: a started intent, a changed system setting, a killed process or a toast. Commands that
 * need remote data use a MockWebServer whose URL goes into the pwx.server system property.
 * tearDown clears that property and stops the server. Installed apps, contacts, location, cameras
 * and audio are seeded through shadows before asking.
 */
package com.example.pwx.demo;

import android.app.Activity;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.AlarmClock;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.WindowManager;

import com.example.pwx.demo.global.Contant;
import com.example.pwx.demo.network.NetworkResponseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each local command through queryAnswer, as the main screen joins it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalCommandsTest {
    /**
     * Host passed to queryAnswer; this is a bare Activity, not the app's main screen.
     */
    private Activity activity;
    private Context app;
    /**
     * Reply contents in arrival order. Assertions compare its toString, so a single reply reads
     * "[好的]".
     */
    private final List<String> replies = new ArrayList<>();
    /**
     * Assigned only by askServer. It stays null in tests that never call it, which is why tearDown
     * checks it.
     */
    private MockWebServer server;

    /**
     * Contacts: 张三 has one number.
     */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as ready, so queries reach it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor's columns follow the projection, but each row holds one value, so the
            // lookup must project exactly one column. Any name other than 张三 gets an empty cursor,
            // which drives the not-found reply.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (args != null && "张三".equals(args[0])) {
                // The stored number has spaces, while the call and SMS checks expect 13800138000,
                // so spaces are removed before the intent is built.
                cursor.addRow(new Object[]{"138 0013 8000"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Each test starts from reset shared state, a freshly resumed Activity and the application
        // context used for system services.
        TestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app = RuntimeEnvironment.getApplication();
        // an app screen is in front: replies are listed
        Contant.isFinished = false;
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("pwx.server");
        if (server != null) {
            server.shutdown();
        }
    }

    private void ask(String speech) {
        // Each reply's content goes into replies. Thirty seconds of fake time then let posted and
        // delayed work, such as an action that follows its reply, finish before the assertions.
        new NetworkResponseManager().setAddItem(r -> replies.add(r.getContent())).queryAnswer(activity, speech);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
    }

    /** Asks, then waits for the server stand-in's answer to arrive and its delayed action to run. */
    private void askServer(String speech, String json) throws Exception {
        // A new server for each call. Later asks in the same test reuse it by enqueueing more
        // responses.
        server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(json).setHeader("Content-Type", "application/json"));
        server.start();
        // The property sends the app's requests to the local server, so it must be set before
        // asking.
        System.setProperty("pwx.server", "http://127.0.0.1:" + server.getPort());
        ask(speech);
        // Network replies come back on another thread. The loop polls up to 100 times at 50 ms
        // each, about five seconds, and idles the main looper until a reply lands.
        for (int i = 0; i < 100 && replies.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Fake time then advances so the action delayed after the reply also runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
    }

    private Intent started() {
        // Takes the next activity start recorded on the application and fails if none happened.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /**
     * Registers a package with a display label and a launcher activity named pkg + ".Main". The
     * commands below can then find the app by that label and launch it.
     */
    private void installApp(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        PackageManager pm = app.getPackageManager();
        shadowOf(pm).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }

    /**
     * Enables the GPS provider and makes the given coordinates its last known fix, stamped with
     * the current time.
     */
    private void setLocation(double lat, double lng) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @Test
    public void flightMode() {
        ask("打开飞行模式");
        // A single reply: list toString separates items with ", ", so the comma with no space
        // belongs to the text.
        assertEquals("[好的,正在打开页面]", replies.toString());
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, started().getAction());
    }

    @Test
    public void screenBrighter() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Starting at 0.5 makes the command's step measurable: 0.5 becomes 0.7, a rise of 0.2.
        lp.screenBrightness = 0.5f;
        activity.getWindow().setAttributes(lp);
        ask("屏幕调亮");
        assertEquals("[好的]", replies.toString());
        assertEquals(0.7f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void countDown() {
        ask("倒计时5分钟");
        Intent intent = started();
        assertEquals(AlarmClock.ACTION_SET_TIMER, intent.getAction());
        // Five minutes are passed as seconds: 5 × 60 = 300.
        assertEquals(300, intent.getIntExtra(AlarmClock.EXTRA_LENGTH, 0));
        assertEquals("[好的]", replies.toString());
    }

    @Test
    public void selfieWithoutCameraSearchesMarket() {
        ask("打开自拍");
        assertEquals("[正在为您查找]", replies.toString());
        // No camera is registered, so the command falls back to a market search with an empty
        // query.
        assertEquals("market://search?q=", started().getDataString());
    }

    @Test
    public void food() {
        ask("我饿了");
        assertEquals("[正在启动美团]", replies.toString());
        assertEquals("imeituan://www.meituan.com/category/show/poi/1", started().getDataString());
    }

    @Test
    public void openInstalledApp() {
        // The app is found by its label, not its package: "微信" resolves to com.example.chat.
        installApp("com.example.chat", "微信");
        ask("打开微信");
        assertEquals("[正在启动微信]", replies.toString());
        assertEquals("com.example.chat", started().getComponent().getPackageName());
    }

    @Test
    public void closeApp() {
        installApp("com.example.chat", "微信");
        android.app.ActivityManager am = (android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Two running processes: this app's own, and the target's at pid 4321. Only the target may
        // be killed.
        shadowOf(am).setProcesses(Arrays.asList(
                new RunningAppProcessInfo(app.getPackageName(), Process.myPid(), new String[]{app.getPackageName()}),
                new RunningAppProcessInfo("com.example.chat", 4321, new String[]{"com.example.chat"})));
        ask("关闭微信");
        assertEquals("[正在关闭微信]", replies.toString());
        // Closing asks ActivityManager to kill the background package and also kills the target's
        // process by pid.
        assertEquals("com.example.chat", shadowOf(am).getBackgroundPackage());
        assertTrue(ShadowProcess.wasKilled(4321));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void wifiOff() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts on, so turning it off is observable.
        wifi.setWifiEnabled(true);
        ask("关闭WiFi");
        assertEquals("[正在关闭WiFi]", replies.toString());
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void bluetoothOn() {
        // Bluetooth starts off, so turning it on is observable.
        BluetoothAdapter.getDefaultAdapter().disable();
        ask("打开蓝牙");
        assertEquals("[正在打开蓝牙]", replies.toString());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    @Test
    public void flashOn() {
        CameraManager cm = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Camera "0" reports a flash unit; the torch command turns torch mode on for it.
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cm).addCamera("0", characteristics);
        ask("打开手电筒");
        assertEquals("[正在打开手电筒]", replies.toString());
        assertTrue(shadowOf(cm).getTorchMode("0"));
    }

    @Test
    public void baiduSearch() {
        ask("百度一下故宫");
        assertEquals("[正在搜索]", replies.toString());
        // The words after the search prefix go into the wd parameter exactly as typed.
        assertEquals("http://m.baidu.com/s?wd=故宫", started().getDataString());
    }

    @Test
    public void playSong() throws Exception {
        // The reply's entity name and its first playList_url become the reply text and the VIEW
        // intent's data.
        askServer("播放告白气球", "{\"ret\":0,\"srcid\":\"1100\",\"answertype\":\"entity\","
                + "\"answer\":[{\"entityBean\":\"告白气球\",\"playList_url\":[\"http://music.example/gbqq.mp3\"]}]}");
        // The request body is JSON whose query field holds only the song name, without the 播放
        // prefix.
        assertEquals("告白气球", server.takeRequest().getBody().readUtf8().replaceAll(".*\"query\":\"([^\"]*)\".*", "$1"));
        assertEquals("[正在播放告白气球]", replies.toString());
        assertEquals("http://music.example/gbqq.mp3", started().getDataString());

        // an empty answer list, or an answer without srcid, gets the not-found reply
        for (String body : new String[]{"{\"ret\":0,\"srcid\":\"1100\",\"answer\":[]}",
                "{\"ret\":0,\"answer\":[{\"entityBean\":\"晴天\",\"playList_url\":[\"http://music.example/qt.mp3\"]}]}"}) {
            // The same server is reused: each failing body is queued before its own ask.
            server.enqueue(new MockResponse().setBody(body));
            ask("播放晴天");
            server.takeRequest();
            // The sleep gives the network thread time to deliver before fake time is advanced.
            Thread.sleep(300);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        }
        // Each of the two failing bodies adds the same not-found reply after the earlier success.
        assertEquals("[正在播放告白气球, 抱歉,没找到你想听的歌曲,请换一首, 抱歉,没找到你想听的歌曲,请换一首]", replies.toString());
    }

    @Test
    public void dialer() {
        ask("打开拨号");
        assertEquals("[正在启动]", replies.toString());
        // The dialer opens through ACTION_CALL_BUTTON, with no number attached.
        assertEquals(Intent.ACTION_CALL_BUTTON, started().getAction());
    }

    @Test
    public void callContact() {
        // Registers the Contacts provider under the contacts authority so lookups by name reach
        // it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ask("打电话给张三");
        assertEquals("[正在打电话给张三]", replies.toString());
        Intent intent = started();
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        assertEquals("tel:13800138000", intent.getDataString());
    }

    @Test
    public void openMessages() {
        installApp("com.example.mms", "信息");
        ask("打开短信");
        // Two replies: one naming the messages app, and one for the launch itself.
        assertEquals("[正在打开消息, 正在启动]", replies.toString());
        assertEquals("com.example.mms", started().getComponent().getPackageName());
    }

    @Test
    public void smsToUnknownName() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // 李四 has no row, so only a not-found reply is added and nothing starts. 张三 then resolves
        // and gets an smsto intent.
        ask("发短信给李四");
        assertEquals("[没有找到李四的号码]", replies.toString());
        ask("发短信给张三");
        Intent intent = started();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("smsto:13800138000", intent.getDataString());
    }

    @Test
    public void news() {
        installApp("com.example.news", "腾讯新闻");
        ask("看新闻");
        // The reply names news, and the launched package is the one installed with the 腾讯新闻 label.
        assertEquals("[正在启动新闻]", replies.toString());
        assertEquals("com.example.news", started().getComponent().getPackageName());
    }

    @Test
    public void carsFallBackToBrowser() {
        // Only a browser-labelled app is installed, and the cars command ends up launching it.
        installApp("com.example.browser", "X浏览器");
        ask("看汽车");
        assertEquals("[正在启动浏览器]", replies.toString());
        assertEquals("com.example.browser", started().getComponent().getPackageName());
    }

    @Test
    public void volumeUp() {
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The music stream starts at 3; one step up gives 4.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        ask("音量调大");
        assertEquals(4, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("[好的]", replies.toString());
    }

    @Test
    public void shopping() {
        ask("我想买衣服");
        assertEquals("[正在搜索衣服]", replies.toString());
        // The keyword is carried inside a JSON value in the params query parameter. The check
        // reads that value after URI decoding.
        assertEquals("{\"des\":\"productList\",\"keyWord\":\"衣服\",\"from\":\"search\",\"category\":\"jump\"}",
                Uri.parse(started().getDataString()).getQueryParameter("params"));
    }

    @Test
    public void takeTaxi() throws Exception {
        // The geocoder returns BD-09 coordinates, which are converted to GCJ-02 before being put
        // into the ride URI.
        askServer("打车去世界之窗", "{\"status\":\"OK\",\"result\":{\"location\":{\"lat\":39.915,\"lng\":116.404}}}");
        // The destination is sent in the address parameter as UTF-8, percent-encoded.
        assertTrue(server.takeRequest().getPath().contains("address=%E4%B8%96%E7%95%8C%E4%B9%8B%E7%AA%97"));
        assertEquals("[正在启动滴滴]", replies.toString());
        Uri uri = Uri.parse(started().getDataString());
        // BD-09 (39.915, 116.404) is GCJ-02 (39.90866, 116.39763)
        assertEquals(39.90866, Double.parseDouble(uri.getQueryParameter("dlat")), 0.00001);
        assertEquals(116.39763, Double.parseDouble(uri.getQueryParameter("dlon")), 0.00001);

        // a failed geocoder request (HTTP 500) starts nothing
        server.enqueue(new MockResponse().setResponseCode(500));
        // The repeated ask gets an HTTP 500.
        ask("打车去世界之窗");
        server.takeRequest();
        Thread.sleep(300);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        // replies still holds only the first call's text; the failed call added nothing.
        assertEquals("[正在启动滴滴]", replies.toString());
    }

    @Test
    public void nearbyFood() {
        // The fix's latitude and longitude appear in the search URI as lat,lng, here 22.54,113.97.
        setLocation(22.54, 113.97);
        ask("附近好吃的");
        assertEquals("[正在为您搜索附近美食]", replies.toString());
        assertTrue(started().getDataString().startsWith("baidumap://map/place/search?query=附近美食&location=22.54,113.97&"));
    }

    @Test
    public void whereAmIWithoutLocation() {
        // With no last known fix, the failure is reported only by a toast and no reply is added.
        ask("我在哪");
        assertEquals("定位失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(replies.isEmpty());
    }

    @Test
    public void driveTo() {
        ask("驾车导航到深圳北站");
        assertEquals("[正在为您导航]", replies.toString());
        // The text after 驾车导航到 becomes the query; src is fixed.
        assertEquals("baidumap://map/navi?query=深圳北站&src=andr.baidu.openAPIdemo", started().getDataString());
    }

    @Test
    public void routeInMapApp() {
        // A map app with this label is installed, so the route is built as its URI, with sname as
        // the start and dname as the end.
        installApp("com.example.amap", "高德地图");
        // The start and the end are taken from the 从…到…怎么走 pattern.
        ask("从深圳北站到世界之窗怎么走");
        assertEquals("[正在为您规划路线]", replies.toString());
        Uri uri = Uri.parse(started().getDataString());
        assertEquals("深圳北站", uri.getQueryParameter("sname"));
        assertEquals("世界之窗", uri.getQueryParameter("dname"));
    }
}
