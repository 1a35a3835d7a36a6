/*
 * Static UI helpers: switching the bar view's web area for search mode, showing or hiding the soft
 * keyboard, setting basic WebView options, and showing a ListPopupWindow with dp sizes converted
 * to pixels.
 */
package com.example.pwx.demo.utl;

import android.content.Context;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.example.pwx.demo.R;
import com.example.pwx.demo.SpeechBottomBarView;
import com.example.pwx.demo.global.Contant;

/**
 * 界面相关的工具方法
 */
public class ViewUtil {

    /**
     * 按当前模式显示内容：搜索模式显示网页并隐藏会话、帮助和引导，否则隐藏网页
     */
    public static void displayInterlocutionContentLisenter(SpeechBottomBarView barView) {
        // initView 调用时 flWeb 尚未赋值，这里直接查找
        View webLayout = barView.findViewById(R.id.fl_web);
        // Contant.SEARCH_MODE is read at call time, so this must be called again after the mode
        // changes.
        if (Contant.SEARCH_MODE) {
            // The other three views are hidden only on the switch into search mode. Leaving search
            // mode hides the web area but does not show them again.
            if (webLayout.getVisibility() != View.VISIBLE) {
                webLayout.setVisibility(View.VISIBLE);
                barView.rcylInterlocutionContent.setVisibility(View.GONE);
                barView.llHelp.setVisibility(View.GONE);
                barView.guideLayout.setVisibility(View.GONE);
            }
        } else if (webLayout.getVisibility() != View.GONE) {
            webLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was shown; the view only supplies the window token.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示键盘
     */
    public static void showKeyBoard(View view) {
        // Focus is requested first because showSoftInput acts on the view that has focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * WebView 基本设置
     */
    public static void initWebView(Context context, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport together with overview mode zooms pages out to fit the view width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDatabaseEnabled(true);
    }

    /**
     * 在 anchor 下方显示弹出菜单，width 单位为 dp
     */
    public static void showPopuMenu(ListPopupWindow listPopupWindow, View anchor, int width, int gravity, int hOffset, int vOffset, AdapterView.OnItemClickListener listener) {
        Context context = anchor.getContext();
        listPopupWindow.setAnchorView(anchor);
        // The width and both offsets are converted from dp by CommonUtil.dip2px; gravity is passed
        // as given.
        listPopupWindow.setWidth(CommonUtil.dip2px(context, width));
        listPopupWindow.setDropDownGravity(gravity);
        listPopupWindow.setHorizontalOffset(CommonUtil.dip2px(context, hOffset));
        listPopupWindow.setVerticalOffset(CommonUtil.dip2px(context, vOffset));
        // Modal makes the popup take touches outside it, which dismiss it, instead of letting them
        // reach the views below.
        listPopupWindow.setModal(true);
        listPopupWindow.setOnItemClickListener(listener);
        listPopupWindow.show();
    }
}
