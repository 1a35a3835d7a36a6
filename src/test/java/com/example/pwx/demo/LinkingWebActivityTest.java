/*
 * Drives LinkingWebActivity under Robolectric with a "Linking" extra. It calls the WebView's
 * client and download listener by hand, then checks where the user is sent and when the activity
 * finishes. One test covers an http page, a non-http page and an APK download. The other walks the
 * close button through WebView history.
 */
package com.example.pwx.demo;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * LinkingWebActivity loads its link, hands non-http pages to other apps, sends downloads to
 * the app details page, and 关闭 steps back or closes.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkingWebActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Creates, starts and resumes a new activity whose "Linking" extra is the page to load. Each
     * call returns a separate instance.
     */
    private LinkingWebActivity open() {
        Intent intent = new Intent().putExtra("Linking", "http://kb.example/page");
        ActivityController<LinkingWebActivity> controller = Robolectric.buildActivity(LinkingWebActivity.class, intent);
        return controller.setup().get();
    }

    /**
     * Looks the WebView up on every call, so the shadow always belongs to the activity passed in.
     */
    private static ShadowWebView web(LinkingWebActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.link_web));
    }

    @Test
    public void nonHttpPageGoesToOtherAppAndDownloadToAppDetails() {
        LinkingWebActivity activity = open();
        WebView webView = activity.findViewById(R.id.link_web);
        assertEquals("http://kb.example/page", web(activity).getLastLoadedUrl());

        // A finished http page keeps the activity open and makes the title visible.
        web(activity).getWebViewClient().onPageFinished(webView, "http://kb.example/page");
        assertFalse(activity.isFinishing());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.tv_title).getVisibility());
        // A page that finishes with a non-http scheme is handed to another app as ACTION_VIEW with
        // that exact URI, and the activity finishes.
        web(activity).getWebViewClient().onPageFinished(webView, "baiduboxapp://open?id=1");
        Intent other = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("baiduboxapp://open?id=1", other.getDataString());
        assertTrue(activity.isFinishing());

        // A new activity is needed because the previous one is already finishing.
        activity = open();
        // Only the URL, the APK MIME type and a length of 10 are given; the user agent and content
        // disposition are empty.
        web(activity).getDownloadListener().onDownloadStart("http://kb.example/app.apk", "", "", "application/vnd.android.package-archive", 10);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, details.getAction());
        assertEquals("http://kb.example/app.apk", details.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeGoesBackThenFinishes() {
        LinkingWebActivity activity = open();
        // With two entries there is an earlier page to return to, so the first click goes back to
        // it instead of finishing.
        web(activity).pushEntryToHistory("http://kb.example/page");
        web(activity).pushEntryToHistory("http://kb.example/next");

        activity.findViewById(R.id.tv_close).performClick();
        assertFalse(activity.isFinishing());
        assertEquals("http://kb.example/page", web(activity).getLastLoadedUrl());

        // ButterKnife's click debounce is static: let it re-arm after each click
        ShadowLooper.idleMainLooper();
        // Only one entry is left, so this click closes the activity.
        activity.findViewById(R.id.tv_close).performClick();
        assertTrue(activity.isFinishing());
        // Runs the pending re-arm so clicks work again in whatever runs next.
        ShadowLooper.idleMainLooper();
    }
}
