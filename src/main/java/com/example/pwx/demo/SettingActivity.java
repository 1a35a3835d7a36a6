/*
 * Shows the settings screen, whose one wake-up switch is saved in the "check_state" preferences
 * under "swWakeup" and is off by default. Turning it on clears Contant.sShouldStopService, sets
 * the floating-view flag, reports an analytics event and starts the floating-window service,
 * asking for the overlay grant first on API 23 and above. Turning it off sets the static flags
 * that MainActivity's onPause reads. onActivityResult handles the return from the overlay grant
 * screen.
 */
package com.example.pwx.demo;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.pwx.demo.activity.BaseActivity;
import com.example.pwx.demo.global.Contant;
import com.example.pwx.demo.utl.HiAnalyticsUtil;
import com.example.pwx.demo.utl.SharedPreferencesUtil;

import java.util.LinkedHashMap;

public class SettingActivity extends BaseActivity{

    private SharedPreferencesUtil sharedPreferencesUtil;
    // 后台唤醒
    @BindView(R.id.sw_wakeup)
    SwitchCompat swWakeup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // Same preference file that MainActivity reads its click counters from.
        sharedPreferencesUtil=new SharedPreferencesUtil(this,"check_state");
        // The saved state is applied before the listener is attached, so restoring it does not
        // fire onCheckedChanged and repeat the start and report logic.
        inintView();
        setListener();

    }

    // 初始化显示
    private void inintView(){
        initOneView("swWakeup",swWakeup,false);

    }

    private void initOneView(String key,SwitchCompat sw_key,boolean defaultSw){
        // A missing key yields defaultSw; the cast expects the stored value to be a Boolean.
        boolean value=(Boolean)sharedPreferencesUtil.getSharedPreference(key,defaultSw);
        if(value){
            sw_key.setChecked(true);
        }else {
            sw_key.setChecked(false);
        }
    }

    // 监听点击状态
    private void setListener(){
        swWakeup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    Contant.sShouldStopService = false;
                    startFloatingButtonService();
                    Contant.isShowFloatingView=true;

                    LinkedHashMap<String,String> map=new LinkedHashMap<String, String>();
                    map.put("Click_Type","wakeUp_open");
                    HiAnalyticsUtil.reportEvent("6004",map);

                }else {
                    Contant.sShouldStopService = true;

                    Contant.isShowFloatingView=false;

                }
                // Saved after the flags change, so the next visit restores the switch position.
                sharedPreferencesUtil.put("swWakeup",isChecked);
            }
        });


    }


    /**
     * 启动后台服务
     */
    public void startFloatingButtonService() {
        // Returns early when the service flag says it is running, so toggling the switch again
        // does not start it twice.
        if (FloatingWindowService.isStarted) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                startService(new Intent(this, FloatingWindowService.class));
            } else {
                //若没有权限，提示获取.
                Toast.makeText(this,"当前无权限，请授权",Toast.LENGTH_SHORT).show();
                // Request code 0 is matched in onActivityResult to check the grant outcome.
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 0);
            }
        } else {
            //SDK在23以下，不用管.
            startService(new Intent(this, FloatingWindowService.class));
        }
    }



    // 悬浮窗授权页面返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The grant is re-read from Settings instead of trusting resultCode; success starts the
        // service and failure only shows a toast. Below API 23 the service starts directly.
        if (requestCode==0){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if (!Settings.canDrawOverlays(this)){
                    Toast.makeText(this,"授权失败",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(this,"授权成功",Toast.LENGTH_SHORT).show();
                    startService(new Intent(SettingActivity.this, FloatingWindowService.class));
                }
            }else {
                startService(new Intent(this,FloatingWindowService.class));
            }
        }

    }

    @OnClick({R.id.rl_wakeup, R.id.rl_aboat, R.id.tv_title_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping the row does nothing; the switch handles toggling itself.
            case R.id.rl_wakeup:
                break;
            case R.id.rl_aboat:
                // 进入关于界面
                startActivity(new Intent(this,AboutActivity.class));
                break;

            case R.id.tv_title_back:
                onBackPressed();
                break;
        }
    }
}
