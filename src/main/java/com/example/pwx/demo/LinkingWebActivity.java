/*
 * Opens the web address from the "Linking" intent extra in a WebView and passes on addresses the
 * WebView should not keep. When a finished page's URL does not start with http, it is sent to
 * other apps through ACTION_VIEW and the screen closes. A download request instead opens an
 * app-detail page through UriUtil. isDownload links the two callbacks.
 */
package com.example.pwx.demo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.pwx.demo.activity.BaseActivity;
import com.example.pwx.demo.utl.AppUtil;
import com.example.pwx.demo.utl.UriUtil;
import com.example.pwx.demo.utl.ViewUtil;

public class LinkingWebActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.link_web)
    WebView linkWeb;
    /**
     * Cleared after a non-http URL is handed off, so the next download callback is skipped once;
     * onDownloadStart always sets it back to true afterwards.
     */
    private boolean isDownload = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linking_web);
        ButterKnife.bind(this);
        ViewUtil.initWebView(this, linkWeb);


        linkWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("TAG", "" + url);
                super.onPageFinished(view, url);
                tvTitle.setVisibility(View.VISIBLE);
                // startsWith("http") also accepts https. If no app can handle the URL, the
                // exception is printed and the page stays open.
                if (!url.startsWith("http")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        isDownload = false;
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        linkWeb.loadUrl(getIntent().getStringExtra("Linking"));

        linkWeb.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (isDownload) {
                    // The package name AppUtil returns for this label is passed to UriUtil
                    // together with the download URL.
                    String packageName = AppUtil.getAppPackageName("应用");
                    UriUtil.launchAppDetail(LinkingWebActivity.this, url, packageName);
                    finish();
                }
                isDownload = true;
                Log.e("TAG", "" + isDownload);
            }
        });


    }


    @OnClick({R.id.tv_close})
    public void onViewClicked() {
        // Close first steps back through the WebView history and finishes the screen only when
        // there is no earlier page.
        if (linkWeb.canGoBack()) {
            linkWeb.goBack();
        } else {
            finish();
        }
    }


}
