/*
 * Shows the app's version on the about screen. After the layout is inflated, ButterKnife binds the
 * version TextView and the back button; the version name from AppUtil is shown with a "V" prefix,
 * and the back button leaves through onBackPressed.
 */
package com.example.pwx.demo;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.pwx.demo.activity.BaseActivity;
import com.example.pwx.demo.utl.AppUtil;

/**
 * 关于界面：显示应用名称与版本号
 */
public class AboutActivity extends BaseActivity {
    // 版本号
    @BindView(R.id.tv_about_version)
    TextView tvAboutVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout; before this line tvAboutVersion is null.
        ButterKnife.bind(this);
        try {
            tvAboutVersion.setText("V" + AppUtil.getVersion(this, "name"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.tv_title_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title_back:
                onBackPressed();
                break;
        }
    }
}
