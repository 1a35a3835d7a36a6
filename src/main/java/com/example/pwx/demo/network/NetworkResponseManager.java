/*
 * Turns recognized speech into a device action or a question for a remote answer service, and
 * reports most outcomes by speaking them and adding them to the conversation. queryAnswer tests
 * the text against an ordered chain of CommonUtil matchers. Most matches speak a confirmation
 * through response and schedule their action on a Handler, 400 ms per reply character later.
 * Unmatched text goes to queryString, which calls NetworkManager.query and builds the shown and
 * spoken text from the answer. Replies end in addAnswerItem, which speaks them, passes them to the
 * static listener set by setAddItem and stores them, governed by the shared Contant.isFinished and
 * Contant.helpByVoice flags.
 */
package com.example.pwx.demo.network;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.pwx.demo.R;
import com.example.pwx.demo.SpeechInteractionApplication;
import com.example.pwx.demo.bean.BaseResponse;
import com.example.pwx.demo.bean.PositionBean;
import com.example.pwx.demo.global.Contant;
import com.example.pwx.demo.network.callback.DataCallBack;
import com.example.pwx.demo.speech.SpeechUtil;
import com.example.pwx.demo.tts.TtsUtil;
import com.example.pwx.demo.utl.AppUtil;
import com.example.pwx.demo.utl.CommonUtil;
import com.example.pwx.demo.utl.EquipmentControlUtil;
import com.example.pwx.demo.utl.FlashUtil;
import com.example.pwx.demo.utl.GPS;
import com.example.pwx.demo.utl.GPSConverterUtils;
import com.example.pwx.demo.utl.HiAnalyticsUtil;
import com.example.pwx.demo.utl.LauchSysAppUtil;
import com.example.pwx.demo.utl.UriUtil;

import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no instance state. Its only field is the static listener, so every instance shares it, and
 * instances serve only to call queryAnswer, queryString and setAddItem.
 */
public class NetworkResponseManager {


    /**
     * Asks the package manager for the package's info. The lookup throws NameNotFoundException
     * when the package is absent, which becomes false; any other outcome counts as installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns true once an action has been scheduled, not once it has happened: both the
     * store-search path and the launch path answer true at once, while the app opens only when the
     * delayed runnable fires. False comes back only when the package has no launch intent or the
     * lookup throws. An empty package name, as callers pass when they find no match, skips the
     * install check and goes straight to the store search.
     */
    public static boolean launchapp(final Context context, final String packageName, String appName) {
        boolean isSuccess = false;
        // Example: an appName of two characters makes the reply 8 characters long, so the store
        // search starts 3200 ms later.
        if (TextUtils.isEmpty(packageName) || !isAppInstalled(context, packageName)) {
            String reply = "正在为您查找" + appName;
            response(reply);
            // the delay grows with the reply length so the reply is spoken first
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    goToMarket(context, packageName, appName);
                }
            }, reply.length() * 400);
            isSuccess = true;
        } else {
            try {
                // An installed package can still lack a launcher activity; then the intent is
                // null, nothing is spoken and the method returns false.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    String reply = "正在启动" + appName;
                    response(reply);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // The launch intent is fetched again when the runnable runs rather
                            // than reusing the one checked above.
                            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
                        }
                    }, reply.length() * 400);
                    isSuccess = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    /**
     * Opens a store search for keyword through the market: URI scheme, with new-task flags so that
     * a non-Activity context can start it. If no installed app handles market: URIs, the
     * ActivityNotFoundException is caught and nothing further happens.
     */
    public static void goToMarket(Context context, String packageName, String keyword) {
        Uri uri = Uri.parse("market://search?q=" + keyword);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
        }
    }


    /**
     * Matchers are tried in the order written and the first that matches wins, so moving a branch
     * changes which command a phrase triggers. Several matchers run twice, once in the condition
     * and again to read the value, so they must give the same result on repeated calls. Exceptions
     * from the synchronous part of a branch are caught and printed below; exceptions thrown later
     * inside posted runnables run outside this try block.
     */
    public void queryAnswer(final Context context, final String speech) {
        try {
            TtsUtil.getInstance().stop();
            if (CommonUtil.matchFlightMode(speech)) {
                String reply = "好的,正在打开页面";
                response(reply);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                        context.startActivity(intent);
                    }
                }, reply.length() * 400);
            } else if (CommonUtil.matchScreen(speech) != 0) {
                // matchScreen returns 0 for no match, so a non-zero value serves both as the test
                // and as the mode later passed to changeAppBrightness.
                final int type = CommonUtil.matchScreen(speech);
                String reply = "好的";
                response(reply);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The cast requires the context given to queryAnswer to be an Activity for
                        // this command; any other Context type makes the runnable throw a
                        // ClassCastException.
                        Activity activity = (Activity) context;
                        LauchSysAppUtil.changeAppBrightness(activity, type);
                    }
                }, reply.length() * 400);
            } else if (CommonUtil.matchCountDown(speech) != 0) {
                String reply = "好的";
                response(reply);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The countdown length is read again from speech inside the runnable; the
                        // zero test above means it is non-zero here.
                        LauchSysAppUtil.startTimer(context, "倒计时", CommonUtil.matchCountDown(speech));
                    }
                }, reply.length() * 400);
            } else if (speech.startsWith("打开自拍")) {
                // With an empty app name the spoken reply is the bare prefix, "正在启动" with 4
                // characters, so the camera opens 1600 ms later.
                launchapp(context, AppUtil.getAppPackageName("相机"), "");

            } else if (CommonUtil.matchFood(speech)) {
                String reply = "正在启动美团";
                response(reply);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        String url = "imeituan://www.meituan.com/category/show/poi/1";
                        UriUtil.openAPP(context, url, "美团");
                    }
                }, reply.length() * 400);
            } else if (!CommonUtil.matchBluetooth(speech) && !CommonUtil.matchFlash(speech) && !CommonUtil.matchWifi(speech) && !TextUtils.isEmpty(CommonUtil.matchOpenAPP(speech))) {
                // This branch and the close-app one below are skipped when the text also matches
                // Bluetooth, flash or Wi-Fi, so phrases for those reach their own branches further
                // down instead of being taken as app names.
                final String name = CommonUtil.matchOpenAPP(speech);
                List<String> packagerNames = AppUtil.getAppPackageNames(name);
                String packname = "";
                // Only the first matching package is used; with none, packname stays empty and
                // launchapp falls back to a store search for the name.
                if (packagerNames != null && packagerNames.size() > 0) {
                    packname = packagerNames.get(0);
                }
                // Because launchapp returns false only when a found package has no launch intent
                // or the lookup throws, this failure reply covers just those cases.
                boolean isSuccess = launchapp(context, packname, name);
                if (!isSuccess) {
                    response("启动" + name + "失败");
                }
            } else if (!CommonUtil.matchBluetooth(speech) && !CommonUtil.matchFlash(speech) && !CommonUtil.matchWifi(speech) && !TextUtils.isEmpty(CommonUtil.matchCoseAPP(speech))) {
                // Unlike opening, closing does nothing and says nothing when no package name is
                // found.
                final String name = CommonUtil.matchCoseAPP(speech);
                List<String> packagerNames = AppUtil.getAppPackageNames(name);
                String packname = "";
                if (packagerNames != null && packagerNames.size() > 0) {
                    packname = packagerNames.get(0);
                }
                final String finalPackname = packname;
                if (!TextUtils.isEmpty(packname)) {
                    String reply = "正在关闭" + name;
                    response(reply);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            ActivityManager activityManager = (ActivityManager) context
                                    .getSystemService(Context.ACTIVITY_SERVICE);
                            // Kills the package's background processes first, then walks the
                            // running processes and kills any whose package list includes the
                            // target.
                            activityManager.killBackgroundProcesses(finalPackname);
                            List<ActivityManager.RunningAppProcessInfo> procList = activityManager
                                    .getRunningAppProcesses();
                            for (ActivityManager.RunningAppProcessInfo appProcInfo : procList) {
                                if (Arrays.asList(appProcInfo.pkgList).contains(finalPackname)) {
                                    android.os.Process.killProcess(appProcInfo.pid);
                                }

                            }
                        }
                    }, reply.length() * 400);

                }

            } else if (CommonUtil.matchWifi(speech)) {
                String reply = "正在" + speech;
                response(reply);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        WifiManager wifiManager = (WifiManager) context
                                .getSystemService(Context.WIFI_SERVICE);
                        // The choice rests only on whether the text contains the character 开; any
                        // other Wi-Fi phrase turns Wi-Fi off. The state checks avoid calling
                        // setWifiEnabled when Wi-Fi is already in the requested state.
                        if (speech.contains("开")) {
                            if (!wifiManager.isWifiEnabled()) {
                                wifiManager.setWifiEnabled(true);
                            }
                        } else {
                            if (wifiManager.isWifiEnabled()) {
                                wifiManager.setWifiEnabled(false);
                            }
                        }
                    }
                }, reply.length() * 400);
            } else if (CommonUtil.matchBluetooth(speech)) {
                String reply = "正在" + speech;
                response(reply);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Same 开 rule as for Wi-Fi, but the adapter is enabled or disabled without
                        // first checking its current state.
                        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        if (speech.contains("开")) {
                            bluetoothAdapter.enable();
                        } else {
                            bluetoothAdapter.disable();
                        }

                    }
                }, reply.length() * 400);
            } else if (CommonUtil.matchFlash(speech)) {
                String reply = "正在" + speech;
                response(reply);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // openflash receives true when the text contains 开 and false otherwise.
                        if (speech.contains("开")) {
                            FlashUtil.getInstance().openflash(true);
                        } else {
                            FlashUtil.getInstance().openflash(false);

                        }
                    }
                }, reply.length() * 400);


            } else if (!TextUtils.isEmpty(CommonUtil.matchBaiduSearch(speech))) {
                final String query = CommonUtil.matchBaiduSearch(speech);
                if (!TextUtils.isEmpty(query)) {
                    String wesearch = "m.baidu.com/s?wd=";
                    String reply = "正在搜索";
                    response(reply);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            UriUtil.openAPP(context, "http://" + wesearch + query, "百度");

                        }
                    }, reply.length() * 400);
                } else {
                    launchapp(context, AppUtil.getAppPackageName("浏览器"), "浏览器");

                }

            } else if (CommonUtil.matchOneMusic(speech)) {
                // Event 3001 with the raw speech is reported before the request; event 2001 with
                // the elapsed milliseconds follows once the result or error arrives.
                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                params.put("input_type", "speech_input");
                params.put("input_content", speech);
                params.put("input_speech_resource", "workup");
                HiAnalyticsUtil.reportEvent("3001", params);
                final Long time = System.currentTimeMillis();
                // The song query is the text after the first 放. If the text has no 放, indexOf
                // gives -1, the start index becomes 0 and the whole text is sent.
                NetworkManager.query(speech.substring(speech.indexOf("放") + 1), CommonUtil.getIMEI(), new DataCallBack<BaseResponse>() {
                    @Override
                    public void onSuccess(final Call<BaseResponse> call, final Response<BaseResponse> response) {
                        if (response.body() != null) {
                            LinkedHashMap<String, String> map = new LinkedHashMap<>();
                            map.put("response_type", "Success");
                            map.put("response_use_time", "" + (System.currentTimeMillis() - time));
                            map.put("response_use_srcid", response.body().getSrcid() + "");
                            map.put("response_use_query", speech.substring(speech.indexOf("放") + 1));
                            HiAnalyticsUtil.reportEvent("2001", map);
                        }
                        // Plays only when every link of the chain is present: a non-null body, ret
                        // 0, a non-empty answer list whose first item has a non-empty playlist,
                        // and srcid 1100. Any other result, including a successful call with
                        // another srcid, gives the not-found reply.
                        if (response.body() != null && response.body().getRet() == 0 && response.body().getAnswer() != null && response.body().getAnswer().size() > 0 && response.body().getAnswer().get(0) != null && response.body().getAnswer().get(0).getPlayList_url() != null && response.body().getAnswer().get(0).getPlayList_url().size() > 0 && "1100".equals(response.body().getSrcid())) {

                            String reply = "正在播放" + response.body().getAnswer().get(0).getEntityBean();
                            response(reply);
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    // Opens the first playlist URL of the first answer; the
                                    // response body is read again when the runnable runs.
                                    UriUtil.openAPP(context, response.body().getAnswer().get(0).getPlayList_url().get(0), "");

                                }
                            }, reply.length() * 400);
                        } else {
                            response("抱歉,没找到你想听的歌曲,请换一首");
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // The error message itself is spoken and shown as the reply before the
                        // failure event is reported.
                        response(errorMsg);
                        LinkedHashMap<String, String> map = new LinkedHashMap<>();
                        map.put("response_type", "fail");
                        map.put("response_use_time", "" + (System.currentTimeMillis() - time));
                        map.put("response_use_query", speech.substring(speech.indexOf("放") + 1));
                        HiAnalyticsUtil.reportEvent("2001", map);
                    }
                });


            } else if (CommonUtil.matchCallPhoneWeb(speech)) {
                String reply = "正在启动";
                response(reply);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Intent dialIntent = new Intent(Intent.ACTION_CALL_BUTTON);
                        context.startActivity(dialIntent);
                    }
                }, reply.length() * 400);
            } else if (!TextUtils.isEmpty(CommonUtil.matchCallPhone(speech))) {
                // A number spoken directly wins. Otherwise one fixed name maps to 120, and any
                // other name takes the first contact number from getPhoneNum. An empty result
                // leads to the not-found reply instead of a call.
                String phonenums = "";
                String name = CommonUtil.matchCallPhone(speech);
                if (!TextUtils.isEmpty(CommonUtil.isNum(name))) {
                    phonenums = CommonUtil.isNum(name);
                } else {
                    if (name.equals("急救中心")) {
                        phonenums = "120";
                    } else if (CommonUtil.getPhoneNum(name, context).size() > 0) {
                        phonenums = CommonUtil.getPhoneNum(name, context).get(0);
                    }
                }
                if (!TextUtils.isEmpty(phonenums)) {
                    final Uri uri = Uri.parse("tel:" + phonenums);
                    String reply = "正在" + speech;
                    response(reply);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // ACTION_CALL places the call directly, which on Android needs the
                            // CALL_PHONE permission; the new-task flag lets a non-Activity context
                            // start it.
                            Intent it = new Intent(Intent.ACTION_CALL, uri);
                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            context.startActivity(it);

                        }
                    }, reply.length() * 400);

                } else {
                    response("没有找到" + name + "的号码");
                }

            } else if (CommonUtil.matchOpenSendMessage(speech)) {
                String reply = "正在打开消息";
                response(reply);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // launchapp speaks its own launch reply too, so this path speaks twice:
                        // once here and once when the runnable calls launchapp, which then waits
                        // again before opening.
                        boolean isSuccess = launchapp(context, AppUtil.getAppPackageName("信息"), "");
                        if (!isSuccess) {
                            response("打开信息失败");
                        }
                    }
                }, reply.length() * 400);


            } else if (!TextUtils.isEmpty(CommonUtil.matchSendMessage(speech))) {
                String phonenums = "";
                final String name = CommonUtil.matchSendMessage(speech);
                if (!TextUtils.isEmpty(CommonUtil.isNum(name))) {
                    phonenums = CommonUtil.isNum(name);
                } else {
                    // Same lookup as for calls, but without the fixed-name case.
                    if (CommonUtil.getPhoneNum(name, context).size() > 0) {
                        phonenums = CommonUtil.getPhoneNum(name, context).get(0);
                    }
                }
                if (!TextUtils.isEmpty(phonenums)) {
                    String reply = "正在给" + name + "发短信";
                    response(reply);
                    final String finalPhonenums = phonenums;
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // Opens the messaging screen addressed to the number, with an empty
                            // body, through the smsto: scheme; nothing is sent automatically.
                            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + finalPhonenums));
                            intent.putExtra("sms_body", "");
                            context.startActivity(intent);
                        }
                    }, reply.length() * 400);
                } else {
                    response("没有找到" + name + "的号码");
                }
            } else if (CommonUtil.matchNews(speech)) {
                String packname = "";
                // Candidate apps come from the clothes_news string array in resource order, and
                // the first whose package name resolves is launched. If none resolves, packname
                // stays empty and launchapp searches the store instead.
                List<String> list = Arrays.asList(context.getResources().getStringArray(R.array.clothes_news));
                for (String news : list) {
                    String packName = AppUtil.getAppPackageName(news);
                    if (!TextUtils.isEmpty(packName)) {
                        packname = packName;
                        break;
                    }
                }
                launchapp(context, packname, "新闻");

            } else if (CommonUtil.matchCar(speech)) {
                // Prefers the dedicated app; otherwise the first browser package, or a store
                // search when there is none.
                if (!TextUtils.isEmpty(AppUtil.getAppPackageName("汽车之家"))) {
                    launchapp(context, AppUtil.getAppPackageName("汽车之家"), "汽车之家");
                } else {
                    List<String> packagerNames = AppUtil.getAppPackageNames("浏览器");
                    String packname = "";
                    if (packagerNames != null && packagerNames.size() > 0) {
                        packname = packagerNames.get(0);
                    }
                    launchapp(context, packname, "浏览器");
                }


            } else if (CommonUtil.matchVolume(speech) != 0) {
                // Unlike the other actions, the volume changes at once and the reply follows
                // without a delay.
                EquipmentControlUtil.volumeControl(CommonUtil.matchVolume(speech));
                response("好的");

            } else if (!TextUtils.isEmpty(CommonUtil.matchClothes(speech))) {

                String shopping = CommonUtil.matchClothes(speech);
                // The keyword is placed into a JSON string by plain concatenation, and the whole
                // string is URL-encoded before it becomes the params value of the app URI.
                final String param = "{\"des\":\"productList\",\"keyWord\":\"" + shopping + "\",\"from\":\"search\",\"category\":\"jump\"}";
                String reply = "正在搜索" + shopping;
                response(reply);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        UriUtil.openAPP(context, "openapp.jdmobile://virtual?params=" + URLEncoder.encode(param), "京东");
                    }
                }, reply.length() * 400);

            } else if (!TextUtils.isEmpty(CommonUtil.matchTakeTaxi(speech))) {
                String place = CommonUtil.matchTakeTaxi(speech);
                // Geocodes the spoken place within a fixed city. Only a non-null body with status
                // OK leads to a reply and launch; a failed request ends with no reply.
                NetworkManager.getPosition(place, "深圳市", new Callback<PositionBean>() {
                    @Override
                    public void onResponse(Call<PositionBean> call, Response<PositionBean> response) {
                        if (response.body() != null && response.body().getStatus().equals("OK")) {
                            String reply = "正在启动滴滴";
                            response(reply);
                            // The geocoder's coordinates pass through
                            // GPSConverterUtils.bd09_To_Gcj02 before becoming the ride's
                            // destination latitude and longitude.
                            final GPS gps = GPSConverterUtils.bd09_To_Gcj02(response.body().getResult().getLocation().getLat(), response.body().getResult().getLocation().getLng());
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    UriUtil.openAPP(context, "OneTravel://dache/sendorder?source=app_name&dlat=" + gps.getLat() + "&dlon=" + gps.getLon() + "&source=gs-openapi", "滴滴");
                                }
                            }, reply.length() * 400);

                        }
                    }

                    @Override
                    public void onFailure(Call<PositionBean> call, Throwable t) {

                    }
                });
            } else if (!TextUtils.isEmpty(CommonUtil.matchSearch(speech))) {
                // The location is read once, before any reply; a null location shows a short toast
                // instead of speaking.
                final Location location = new AppUtil(context).getBestLocation(null);
                if (location != null) {
                    String searchString = CommonUtil.matchSearch(speech);
                    // One search phrase is replaced by another before both the reply and the query
                    // use it.
                    if (searchString.contains("好吃的")) {
                        searchString = searchString.replace("好吃的", "美食");
                    }
                    String reply = "正在为您搜索" + searchString;
                    response(reply);
                    final String finalSearchString = searchString;
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // The query, the location as latitude,longitude in WGS-84 and a 1000
                            // metre radius make up the place-search URI.
                            UriUtil.openAPP(context, "baidumap://map/place/search?query=" + finalSearchString + "&location=" + location.getLatitude() + "," + location.getLongitude() + "&radius=1000&coord_type=wgs84&src=andr.baidu.openAPIdemo", "百度地图");
                        }
                    }, reply.length() * 400);
                } else {
                    Toast.makeText(context, "定位失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            } else if (CommonUtil.matchMyLocation(speech)) {
                final Location location = new AppUtil(context).getBestLocation(null);
                if (location != null) {
                    String reply = "正在为您打开定位";
                    response(reply);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            UriUtil.openAPP(context, "baidumap://map/geocoder?location=" + location.getLatitude() + "," + location.getLongitude() + "&coord_type=wgs84&zoom=15&src=andr.baidu.openAPIdemo", "百度地图");
                        }
                    }, reply.length() * 400);
                } else {
                    Toast.makeText(context, "定位失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            } else if (speech.startsWith("驾车导航")) {
                String reply = "正在为您导航";
                response(reply);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The destination is the text after the first 到; with no 到, indexOf gives
                        // -1 and the whole text is used.
                        UriUtil.openAPP(context, "baidumap://map/navi?query=" + speech.substring(speech.indexOf("到") + 1) + "&src=andr.baidu.openAPIdemo", "百度地图");

                    }
                }, reply.length() * 400);
            } else if (!TextUtils.isEmpty(CommonUtil.matchRoute(speech))) {
                // matchRoute yields the departure and destination joined by a hyphen, and the
                // first two parts of the split become the route's endpoints.
                String[] sPlace = CommonUtil.matchRoute(speech).split("-");
                navigation(context, sPlace[0], sPlace[1]);
            } else if (Contant.isFinished) {
                // While Contant.isFinished is set, any remaining text other than the literal 在哪
                // brings the app's own launcher activity back after 2000 ms. If SpeechUtil then
                // holds an information object, the flag is cleared, SpeechUtil's cancel is called
                // and the text is passed to that object's speak method.
                if (!speech.equals("在哪")) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            context.startActivity(context.getPackageManager().getLaunchIntentForPackage("com.example.pwx.demo"));
                            if (SpeechUtil.getInstance().information != null) {
                                Contant.isFinished = false;
                                SpeechUtil.getInstance().cancel();
                                SpeechUtil.getInstance().information.speak(speech);
                            }
                        }
                    }, 2000);
                }

            } else {
                // Everything no matcher claimed becomes a question for the remote answer service.
                queryString(speech);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a route URI for the first installed of two map apps, checked in a fixed order. With
     * neither installed it speaks a reply and opens a store search, leaving uri empty so the route
     * block below is skipped.
     */
    private void navigation(Context context, String depature, String destination) {
        String uri = "";
        if (!TextUtils.isEmpty(AppUtil.getAppPackageName("高德地图"))) {
            uri = "androidamap://route?sourceApplication=softname" + "&sname=" + depature + "&dname=" + destination + "&dev=0&m=0&t=0";

        } else if (!TextUtils.isEmpty(AppUtil.getAppPackageName("百度地图"))) {
            uri = "intent://map/direction?" + "origin=" + depature + "&destination=" + destination + "&mode=driving&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";

        } else {
            String reply = "正在为您搜索地图";
            response(reply);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    goToMarket(context, "", "地图");
                }
            }, reply.length() * 400);
        }

        if (!TextUtils.isEmpty(uri)) {
            String reply = "正在为您规划路线";
            response(reply);
            final String finalUri = uri;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent intent = null;
                    try {
                        // Intent.getIntent parses the whole URI, including an intent: URI that
                        // carries its own scheme and package.
                        intent = Intent.getIntent(finalUri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    context.startActivity(intent);
                }
            }, reply.length() * 400);
        }

    }

    /**
     * Sends the trimmed text with the device identifier to NetworkManager.query. On success it
     * derives two strings: dec, stored as the response content, and the spoken text in
     * stringBuffer, which prefers the response's avoice field when it is non-empty. On error the
     * message becomes both content and speech. Both paths report event 2001 with the elapsed time.
     */
    public void queryString(final String speech) {
        final Long time = System.currentTimeMillis();
        NetworkManager.query(speech.trim(), CommonUtil.getIMEI(), new DataCallBack<BaseResponse>() {
            @Override
            public void onSuccess(final Call<BaseResponse> call, Response<BaseResponse> response) {
                try {
                    if (response != null && response.body() != null) {
                        LinkedHashMap<String, String> map = new LinkedHashMap<>();
                        map.put("response_type", "Success");
                        map.put("response_use_time", "" + (System.currentTimeMillis() - time));
                        map.put("response_use_srcid", response.body().getSrcid() + "");
                        map.put("response_use_query", speech);
                        HiAnalyticsUtil.reportEvent("2001", map);
                    }

                    String dec = "抱歉，没有找到您想要的";
                    StringBuffer stringBuffer = new StringBuffer();
                    List<String> list = new ArrayList<>();
                    list.clear();
                    // An unsuccessful HTTP status produces no reply at all.
                    if (response.isSuccessful()) {
                        BaseResponse result = response.body();
                        // Every service answer is marked type 2, the same type response() gives
                        // local replies.
                        result.setType(2);
                        // The branches key on answertype: text, answer, entity, entitylist and
                        // answerlist, each needing a non-empty answer list. Anything else keeps
                        // the default apology as content, and as speech unless avoice is set.
                        if (result.getAnswertype() != null && result.getAnswertype().equals("text") && result.getAnswer() != null && result.getAnswer().size() > 0) {
                            // For srcid 4000, a show_flag other than 1 gives a generic header as
                            // content, and show_flag 1 uses the first answer's text. Other text
                            // answers use the text, then the value, then the default apology.
                            if (result.getSrcid().equals("4000") && result.getAnswer().get(0) != null) {
                                if (result.getAnswer().get(0).getShow_flag() != 1) {
                                    dec = "为您找到如下结果：";
                                } else {
                                    dec = result.getAnswer().get(0).getText();
                                }
                            } else {
                                if (!TextUtils.isEmpty(result.getAnswer().get(0).getText())) {
                                    dec = result.getAnswer().get(0).getText();
                                } else if (!TextUtils.isEmpty(result.getAnswer().get(0).getValue())) {
                                    dec = result.getAnswer().get(0).getValue();
                                }
                            }
                            if (!TextUtils.isEmpty(result.getAvoice())) {
                                stringBuffer.append(result.getAvoice());
                            } else {
                                stringBuffer.append(dec);
                            }
                        } else if (result.getAnswertype() != null && result.getAnswertype().equals("answer") && result.getAnswer() != null && result.getAnswer().size() > 0) {
                            // Only source task takes the first answer's value as content; other
                            // sources show the generic header.
                            if (!TextUtils.isEmpty(result.getSource()) && result.getSource().equals("task")) {
                                dec = result.getAnswer().get(0).getValue();
                            } else {
                                dec = "为您找到如下结果：";
                            }
                            if (!TextUtils.isEmpty(result.getAvoice())) {
                                stringBuffer.append(result.getAvoice());
                            } else {
                                stringBuffer.append(dec);
                            }
                        } else if (result.getAnswertype() != null && result.getAnswertype().equals("entity") && result.getAnswer() != null && result.getAnswer().size() > 0) {
                            dec = "为您找到如下结果：";
                            if (!TextUtils.isEmpty(result.getAvoice())) {
                                stringBuffer.append(result.getAvoice());
                            } else {
                                // Without avoice, an entity answer speaks the first item's entity
                                // name while the content stays the generic header.
                                stringBuffer.append(result.getAnswer().get(0).getEntityBean());
                            }
                        } else if (result.getAnswertype() != null && result.getAnswertype().equals("entitylist") && result.getAnswer() != null && result.getAnswer().size() > 0) {
                            dec = "为您找到如下结果：";
                            if (!TextUtils.isEmpty(result.getAvoice())) {
                                stringBuffer.append(result.getAvoice());
                            } else {
                                // Each entity spoken is added to list, so repeats are skipped. For
                                // example, A, B, A, B is spoken as "A,B".
                                for (int i = 0; i < result.getAnswer().size(); i++) {
                                    if (stringBuffer.length() == 0) {
                                        stringBuffer.append(result.getAnswer().get(i).getEntityBean());
                                        list.add(result.getAnswer().get(i).getEntityBean());
                                    } else {
                                        if (!list.contains(result.getAnswer().get(i).getEntityBean())) {
                                            stringBuffer.append(",");
                                            stringBuffer.append(result.getAnswer().get(i).getEntityBean());
                                            list.add(result.getAnswer().get(i).getEntityBean());
                                        }
                                    }

                                }
                            }
                        } else if (result.getAnswertype() != null && result.getAnswertype().equals("answerlist") && result.getAnswer() != null && result.getAnswer().size() > 0) {
                            dec = "为您找到如下结果：";
                            if (!TextUtils.isEmpty(result.getAvoice())) {
                                stringBuffer.append(result.getAvoice());
                            } else {
                                // Same deduplicated join as the entity list, applied to each
                                // answer's value.
                                for (int i = 0; i < result.getAnswer().size(); i++) {
                                    if (stringBuffer.length() == 0) {
                                        stringBuffer.append(result.getAnswer().get(i).getValue());
                                        list.add(result.getAnswer().get(i).getValue());
                                    } else {
                                        if (!list.contains(result.getAnswer().get(i).getValue())) {
                                            stringBuffer.append(",");
                                            stringBuffer.append(result.getAnswer().get(i).getValue());
                                            list.add(result.getAnswer().get(i).getValue());
                                        }
                                    }

                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(result.getAvoice())) {
                                stringBuffer.append(result.getAvoice());
                            } else {
                                stringBuffer.append(dec);
                            }
                        }
                        // Content and speech can differ: for list answers the content is the
                        // header while the speech is the joined items.
                        result.setContent(dec);
                        addAnswerItem(result, stringBuffer.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                // The failure event carries the same fields as the success one, plus the error
                // message.
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("response_type", "fail");
                map.put("response_use_time", "" + (System.currentTimeMillis() - time));
                map.put("response_use_query", speech);
                map.put("response_eorror", errorMsg);
                HiAnalyticsUtil.reportEvent("2001", map);
                // The fallback reply is a new response of type 2 whose content is the error
                // message, which is also what gets spoken.
                BaseResponse result = new BaseResponse();
                result.setType(2);
                result.setContent("" + errorMsg);
                addAnswerItem(result, result.getContent());
            }
        });
    }

    /**
     * Wraps plain text in a type 2 response so that local confirmations take the same show, speak
     * and store path as service answers. Being static, it can be called from the static launchapp
     * and from callbacks.
     */
    public static void response(String content) {
        BaseResponse baseResponse = new BaseResponse();
        baseResponse.setContent(content);
        baseResponse.setType(2);
        addAnswerItem(baseResponse, baseResponse.getContent());
    }

    /**
     * Runs three steps in order: hand the response to the listener, speak dec trimmed, then store
     * the response. While Contant.isFinished is set, the listener and storage steps are skipped,
     * but the text is still spoken.
     */
    public static void addAnswerItem(final BaseResponse result, String dec) {
        if (addItem != null && !Contant.isFinished) {
            addItem.addItem(result);
        }

        TtsUtil.getInstance().speak(dec.trim());

        // helpByVoice is cleared after the same 400 ms per character used for speech delays; for
        // example, a 10-character answer clears it 4000 ms later.
        if (Contant.helpByVoice) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Contant.helpByVoice = false;
                }
            }, dec.length() * 400);
        }
        if (!Contant.isFinished) {
            SpeechInteractionApplication.getContext().getDaoSession().getBaseResponseDao().insert(result);
            Long n = SpeechInteractionApplication.getContext().getDaoSession().getBaseResponseDao().getKey(result);
            // keep only the most recent stored responses
            if (SpeechInteractionApplication.getContext().getDaoSession().getBaseResponseDao().count() > 30) {
                // Deletes keys from 0 up to n - 30. Example: a new key n of 40 with 31 rows stored
                // deletes keys 0 to 10, leaving keys 11 to 40, thirty rows when keys were assigned
                // consecutively. The loop starts from 0 on each trim.
                for (Long i = 0L; i < n - 29; i++) {
                    SpeechInteractionApplication.getContext().getDaoSession().getBaseResponseDao().deleteByKey(i);
                }
            }


        }

    }

    /**
     * Receives each reply while the session is not finished; only one listener is held at a time.
     */
    public interface AddItemListener {
        void addItem(BaseResponse baseResponse);
    }

    /**
     * Static, so the listener set through any instance serves all of them and the static reply
     * methods. It stays null until setAddItem is called, and until then addAnswerItem skips the
     * listener step.
     */
    private static AddItemListener addItem;

    /**
     * Replaces the shared listener and returns this so that calls chain, as in new
     * NetworkResponseManager().setAddItem(listener).queryAnswer(context, speech).
     */
    public NetworkResponseManager setAddItem(AddItemListener addItem) {
        NetworkResponseManager.addItem = addItem;
        return this;
    }
}
