/*
 * Shows a list of example phrases for one help topic chosen by the "example" intent extra, and
 * speaks a phrase when it is tapped. onCreate takes the topic title from R.array.main_help and the
 * phrase array by the same index, then hands the array to HelpExampleAdapter. It registers a
 * listener that passes the tapped item to SpeechUtil, reports it through HiAnalyticsUtil and
 * closes the screen.
 */
package com.example.pwx.demo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.pwx.demo.activity.BaseActivity;
import com.example.pwx.demo.adapter.HelpExampleAdapter;
import com.example.pwx.demo.speech.SpeechUtil;
import com.example.pwx.demo.utl.HiAnalyticsUtil;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class ExampleActivity extends BaseActivity {
    @BindView(R.id.tv_title_back)
    TextView tvTitleBack;
    @BindView(R.id.tv_title_help)
    TextView tvTitleHelp;
    @BindView(R.id.recycle_help)
    RecyclerView recycleHelp;

    /**
     * Phrases for the chosen topic; set only by the switch in onCreate, so it stays null when the
     * index is outside 0 to 5.
     */
    private String[] exmplesdecs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_example);
        ButterKnife.bind(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleHelp.setLayoutManager(layoutManager);
        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.main_help));
        // The same index selects both the title and the phrase array, so main_help must list
        // topics in the order of the cases below. With no extra the index defaults to 0, and an
        // index past the end of main_help makes get throw.
        int example = getIntent().getIntExtra("example", 0);
        tvTitleHelp.setText(titles.get(example));
        switch (example) {
            case 0:
                exmplesdecs = getResources().getStringArray(R.array.call_phone);
                break;
            case 1:
                exmplesdecs = getResources().getStringArray(R.array.life_tool);
                break;
            case 2:
                exmplesdecs = getResources().getStringArray(R.array.entertainment);
                break;
            case 3:
                exmplesdecs = getResources().getStringArray(R.array.calculation);
                break;
            case 4:
                exmplesdecs = getResources().getStringArray(R.array.common_sense);
                break;
            case 5:
                exmplesdecs = getResources().getStringArray(R.array.encyclopedic_knowledge);
                break;
        }
        HelpExampleAdapter helpExampleAdapter = new HelpExampleAdapter(this, exmplesdecs);
        helpExampleAdapter.setItemListener(new HelpExampleAdapter.ItemListener() {
            @Override
            public void setOnItemClick(String item) {
                SpeechUtil.getInstance().information.speak(item);
                //新增自定义事件
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("Help_Exmaple", item);
                HiAnalyticsUtil.reportEvent("6002", map);
                // Finishing here means each launch of this screen handles only the first tapped
                // item.
                finish();
            }
        });


        recycleHelp.setAdapter(helpExampleAdapter);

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
