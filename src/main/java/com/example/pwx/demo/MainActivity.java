/*
 * Runs the app's main screen: on creation it initializes the map SDK and view bindings, requests
 * any runtime permissions not yet granted, greets the user on screen and by speech, checks the
 * server for a newer version, starts the floating-window service, reports saved click counters and
 * records a start time. Lifecycle callbacks share static flags in Contant with other screens.
 * onResume re-attaches the speech bar with a callback that rewrites the hint and title views, then
 * stops wake-up listening, while onPause stops speech output and may start wake-up listening. The
 * update path runs from the version callback through a confirmation dialog to showUpdateDialog,
 * which ties AppDownloadManager progress to a dialog that cannot be cancelled.
 */
package com.example.pwx.demo;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.SDKInitializer;
import com.example.pwx.demo.activity.BaseActivity;
import com.example.pwx.demo.bean.AppUpdateInfo;
import com.example.pwx.demo.global.Contant;
import com.example.pwx.demo.network.NetworkManager;
import com.example.pwx.demo.speech.SpeechUtil;
import com.example.pwx.demo.tts.TtsUtil;
import com.example.pwx.demo.utl.AppUpdateDialog;
import com.example.pwx.demo.utl.AppUtil;
import com.example.pwx.demo.utl.CommonUtil;
import com.example.pwx.demo.utl.HiAnalyticsUtil;
import com.example.pwx.demo.utl.SharedPreferencesUtil;
import com.example.pwx.demo.wakeupresident.IntentWrapper;
import com.example.pwx.demo.weixintool.WXUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description:  app主界面
 */

public class MainActivity extends BaseActivity{
    // 重写返回键
    private long lastBackPressTime;
    // 状态栏提示
    private String finalStr;

    // 设置按钮
    @BindView(R.id.btn_mode_switch)
    ImageButton btnModeSwitch;
    // 语音说明
    @BindView(R.id.tv_hint_help_language)
    TextView tvHintHelpLanguage;
    // 主要：包含语音按钮，backbutton，cleanbutton,webview
    @BindView(R.id.include)
    SpeechBottomBarView speechBarView;
    // 语音指令
    @BindView(R.id.tv_index_title)
    TextView tvIndexTitle;

    /**
     * Last hint and title delivered by the speech bar's refresh callback; the hint is compared
     * with "<返回" to decide whether the hint view accepts taps.
     */
    private String mtitle;
    private String hintString;

    /**
     * Created inside onCreate's try block, so onResume and onPause null-check it in case an
     * earlier step there threw before it was assigned.
     */
    private AppDownloadManager appDownloadManager;
    /**
     * Wall-clock milliseconds captured in onCreate; onBackPressed subtracts it to report how long
     * the user stayed.
     */
    private Long startTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置ak，在创建mapview前设置ak
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_main);
        //ButterKnife注入
        ButterKnife.bind(this);
        // Any exception in this block is only printed, and every step after the one that threw is
        // skipped, e.g. a failure in initPermission leaves the greeting, update check, service
        // start and counter report undone.
        try {

            // 请求权限
            initPermission();
            // 埋点
            HiAnalyticsUtil.initBuryingPoint(this);

            // speak 问候语
            showGreetings();

            appDownloadManager=new AppDownloadManager(this);

            // Returns at once; the update prompt, if any, appears later from the network callback.
            getServerAPPVerisonInfor();

            // 有悬浮窗权限时开启悬浮窗服务
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if (Settings.canDrawOverlays(this)){
                    startService(new Intent(this, FloatingWindowService.class));
                }

            }else {
                startService(new Intent(this, FloatingWindowService.class));
            }


            //注册微信
            WXUtil.regToWx(MainActivity.this);

            // 开始时间,用于计算停留时间
            startTime=System.currentTimeMillis();

            // 点击量统计，如语音搜索次数、地址输入次数
            SharedPreferencesUtil sharedPreferencesUtil=new SharedPreferencesUtil(this,"check_state");
            // Counters stored under "check_state" that default to 0 when the key is missing; the
            // casts expect Integer values.
            int turn  =(Integer)sharedPreferencesUtil.getSharedPreference("turn_speech",0);
            int turnInput =(Integer)sharedPreferencesUtil.getSharedPreference("turn_input",0);
            // Example: turn 3 and turnInput 2 report turn_count 3, turn_total_count 5 and
            // turnInput_count 2, then both keys are removed so the next launch reports only new
            // clicks.
            if ((turn+turnInput)!=0){
                // 有统计次数
                LinkedHashMap<String,String> countMap=new LinkedHashMap<>();
                countMap.put("turn_count",turn+"");
                countMap.put("turn_total_count",(turn+turnInput)+"");
                countMap.put("turnInput_count",turnInput+"");
                HiAnalyticsUtil.reportEvent("1001",countMap);
                // 统计完之后清除记录
                sharedPreferencesUtil.remove("turn_speech");
                sharedPreferencesUtil.remove("turn_input");
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * 更新
     */
    private void getServerAPPVerisonInfor() {
        // Network failures reach the empty onFailure, so no prompt or message appears when the
        // server cannot be reached.
        NetworkManager.getAPPVersion(new Callback<AppUpdateInfo>() {

            @Override
            public void onResponse(Call<AppUpdateInfo> call, final Response<AppUpdateInfo> response) {
                if (response.body() != null) {
                    final AppUpdateInfo appUpdateInfo = response.body();

                    try {
                        if (appUpdateInfo != null) {
                            // substring(1) drops the first character of the server's version
                            // before CommonUtil.checkVersion compares it with the installed
                            // version name; the prompt shows only when that returns true and the
                            // activity is not finishing.
                            if (!isFinishing() && appUpdateInfo.getVersionCode() != null && CommonUtil.checkVersion(appUpdateInfo.getVersionCode().substring(1), AppUtil.getVersion(MainActivity.this, "name"))) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setTitle("版本更新提示");
                                builder.setMessage(appUpdateInfo.getDescription());
                                builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Before the download starts, all rows of the BaseResponse
                                        // table in the DAO session are deleted when any exist.
                                        if (SpeechInteractionApplication.getContext().getDaoSession().getBaseResponseDao().count() > 0) {
                                            SpeechInteractionApplication.getContext().getDaoSession().getBaseResponseDao().deleteAll();
                                        }
                                        showUpdateDialog(appUpdateInfo);
                                    }
                                });
                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();

                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<AppUpdateInfo> call, Throwable t) {

            }
        });
    }

    /**
     * The progress listener is set before downloadApk is called; it closes the dialog once
     * currentByte equals a nonzero totalByte, so 5000 of 5000 dismisses it while 0 of 0 leaves it
     * open.
     */
    private void showUpdateDialog(AppUpdateInfo updateInfo) {
        final AppUpdateDialog dialog = new AppUpdateDialog(MainActivity.this);
        dialog.setAppUpdateInfo(updateInfo);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        appDownloadManager.setUpdateListener(new AppDownloadManager.OnUpdateListener() {
            @Override
            public void update(int currentByte, int totalByte) {
                dialog.setProgress(currentByte, totalByte);
                if (currentByte == totalByte && totalByte != 0) {
                    dialog.dismiss();
                }
            }
        });
        // Full download URL is the base returned by NetworkManager.server joined with the relative
        // path from the update info.
        String url=NetworkManager.server("http://203.0.113.1:8001")+updateInfo.getDownloadUrl();
        appDownloadManager.downloadApk(url, getResources().getString(R.string.app_name), "版本更新");
        // Back presses and outside taps cannot close the dialog, so it stays until the progress
        // listener dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 语音播报问候语
     */
    private void showGreetings(){
        // The prefix comes from the local hour: 5–7 early morning, 8–11 morning, 12–13 noon, 14–17
        // afternoon, 18–19 dusk, and every other hour evening; e.g. hour 13 gives "中午好!" and then
        // "嘿，中午好!".
        Date date=new Date();
        int hour=date.getHours();
        String str="好!";
        if (5<=hour&&hour<8){
            str="早上"+str;
        }else if (8<=hour&&hour<12){
            str="上午"+str;
        }
        else if (12<=hour&&hour<14){
            str="中午"+str;
        }
        else if (14<=hour&&hour<18){
            str="下午"+str;
        }
        else if (18<=hour&&hour<20){
            str="傍晚"+str;
        }
        else  {
            str="晚上"+str;
        }
        // Reset here; onResume cancels speech recognition only when this flag is true.
        Contant.isFinished=false;

        str="嘿，"+str;
        tvHintHelpLanguage.setText(str);
        // Stored in a field so the delayed task and onResume's refresh callback can reuse the
        // greeting.
        finalStr=str;
        // Speech starts 200 ms later through a Handler on the creating thread's looper rather than
        // immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TtsUtil.getInstance().speak(finalStr);
            }
        },200);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume; onPause leaves speech output playing only while this flag is
        // true.
        Contant.isNav=false;
        if (speechBarView!=null){
            // In first-webview mode the hint shows the search hint or the greeting and the title
            // is cleared; otherwise the hint becomes tappable only when it equals "<返回", so a tap
            // can drive WebView back navigation in onViewClicked.
            speechBarView.onResume(MainActivity.this, new SpeechBottomBarView.UpdateView() {
                @Override
                public void refresh(String hint, String title) {
                    hintString=hint;
                    mtitle=title;
                    if (Contant.FIRST_WEBVIEW){
                        tvHintHelpLanguage.setClickable(false);
                        if (Contant.SEARCH_MODE){
                            tvHintHelpLanguage.setText(hintString);
                        }else {
                            tvHintHelpLanguage.setText(finalStr);
                        }

                        tvIndexTitle.setText("");
                    }else {

                        if (hintString.equals("<返回")){
                            // 当返回状态保证被点击
                            tvHintHelpLanguage.setClickable(true);
                        }else {
                            tvHintHelpLanguage.setClickable(false);
                        }
                        tvHintHelpLanguage.setText(hintString);
                        tvIndexTitle.setVisibility(View.VISIBLE);
                        tvIndexTitle.setText(mtitle);
                        tvHintHelpLanguage.setHint("");
                    }

                }
            });
        }

        if (appDownloadManager!=null){
            appDownloadManager.resume();
        }

        // Recognition is cancelled only when the flag was set after showGreetings cleared it;
        // wake-up listening started in onPause is always stopped here.
        if (Contant.isFinished){
            SpeechUtil.getInstance().cancel();
        }
        SpeechUtil.getInstance().stopWarkUp();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared TTS instance when this screen is destroyed.
        TtsUtil.getInstance().onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 导航静音
        if (!Contant.isNav){
                if (TtsUtil.getInstance()!=null){
                    TtsUtil.getInstance().stop();
                }
        }
        if (appDownloadManager!=null){
            appDownloadManager.onPause();
        }
        // 后台唤醒开启时，离开主界面后监听唤醒词（onResume 中停止）
        if (!Contant.sShouldStopService){
            SpeechUtil.getInstance().startWarkUp();
        }
    }

    /**
     * 请求权限
     */
    private void initPermission(){
        // Each permission is checked, and only the ungranted ones are requested together in one
        // call with request code 123.
        String[] permission =new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.RECEIVE_BOOT_COMPLETED,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_SECURE_SETTINGS,
        };
        // 返回没有被授权的权限
        ArrayList<String> toApplyList=new ArrayList<>();

        for (String perm:permission){
            boolean permissionCheck = ContextCompat.checkSelfPermission(this, perm)!= PackageManager.PERMISSION_GRANTED;
            // 判断是否有权限，若没有权限，新建权限列表；有的话不操作
            if(permissionCheck ){
                // 添加到没有被授权的权限列表中
                toApplyList.add(perm);
            }
        }
        // Sized to the ungranted count for toArray; when everything is already granted no request
        // is made.
        String []tmpList=new String[toApplyList.size()];
        // 如果有权限没开启，则请求没有被授权的权限
        if (!toApplyList.isEmpty()){
            // 权限请求
            ActivityCompat.requestPermissions(this,toApplyList.toArray(tmpList),123);
        }
    }



    // 按下返回键
    @Override
    public void onBackPressed() {
        // 退出当前活动
        if (System.currentTimeMillis()-lastBackPressTime>2500){
            // The first press records the time and shows a toast; a second press within 2500 ms
            // reports stay time and exits.
            lastBackPressTime=System.currentTimeMillis();
            Toast.makeText(this,R.string.press_again_exit,Toast.LENGTH_SHORT).show();
        }else {
            // 埋点
            LinkedHashMap<String,String> pressMap=new LinkedHashMap<>();
            // 停留时间
            pressMap.put("stay_time",(System.currentTimeMillis()-startTime)+"");
            // Stay time is in milliseconds since onCreate, e.g. 90000 after a minute and a half.
            HiAnalyticsUtil.reportEvent("1001",pressMap);
            // IntentWrapper.onBackPressed runs before System.exit ends the process.
            IntentWrapper.onBackPressed(this);
            System.exit(0);
            super.onBackPressed();
        }
    }

    @OnClick({R.id.btn_mode_switch, R.id.tv_hint_help_language})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_mode_switch:// 跳转到设置界面
                Intent intent=new Intent(this,SettingActivity.class);
                startActivity(intent);

                break;

            case R.id.tv_hint_help_language:
                // WebView可后退时返回上一页

                if (speechBarView!=null&&speechBarView.searchWebView!=null&&speechBarView.searchWebView.canGoBack()){
                    speechBarView.searchWebView.goBack();
                }
                break;

            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            // Only the camera request code is handled; on RESULT_OK the Bitmap is read from the
            // extras under "data".
            case Contant.REQUEST_CODE_TAKE_PICTURE:

                if (resultCode==RESULT_OK){
                    Bundle bundle=data.getExtras();


                    Bitmap bmp= (Bitmap) bundle.get("data");

                }
        }
    }




}
