/*
 * Hosts the assistant's main bar and wires its child views together once they are inflated: the
 * conversation list, the guide list, the text input with suggestions, the search WebView and the
 * scrolling help examples. Text spoken or typed reaches the speak callback registered with
 * SpeechUtil. In chat mode the text is appended to the conversation adapter, stored through the
 * DAO and sent to NetworkResponseManager, whose answer is appended in turn. In search mode it
 * loads a search page, and onPageFinished compares URL parameters with preQueryString to decide
 * what to pass to the UpdateView. onResume must supply that UpdateView before any page finishes
 * loading.
 */
package com.example.pwx.demo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pwx.demo.adapter.ExampleAdapter;
import com.example.pwx.demo.adapter.GuideDialogAdapter;
import com.example.pwx.demo.adapter.InterlocutionContentAdapter;
import com.example.pwx.demo.bean.BaseResponse;
import com.example.pwx.demo.bean.GuideItemBean;
import com.example.pwx.demo.bean.SuggetionBean;
import com.example.pwx.demo.global.Contant;
import com.example.pwx.demo.network.NetworkManager;
import com.example.pwx.demo.network.NetworkResponseManager;
import com.example.pwx.demo.speech.SpeechUtil;
import com.example.pwx.demo.utl.CommonUtil;
import com.example.pwx.demo.utl.ViewUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpeechBottomBarView extends LinearLayout {

    //语音查找
    public Button btnSpeech;
    //语音入口，键盘入口
    public ImageSwitcher mRightTv;
    //主界面help
    public ImageSwitcher speechHelp;
    //键盘输入
    public AutoCompleteTextView inputEt;
    //会话界面
    public RecyclerView rcylInterlocutionContent;
    //上下文
    public Context mContext;
    //会话内容
    private List<BaseResponse> list;
    //会话界面适配器
    private InterlocutionContentAdapter interlocutionContentAdapter;

    //一级界面
    public LinearLayout llHelp;
    //二级页面
    public FrameLayout flWeb;
    //二级界面哦web
    public WebView searchWebView;
    private UpdateView updateView;
    public ProgressBar pbWeb;
    //引导页
    public View guideLayout;

    /**
     * Each constructor keeps the given context in mContext; onResume can later replace it with the
     * context it receives.
     */
    public SpeechBottomBarView(Context context) {
        super(context);
        mContext = context;
    }

    public SpeechBottomBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SpeechBottomBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initView looks up children by id, so it runs only after inflation; any exception is
        // printed instead of failing the inflation.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the guide list with four sample phrases, one GuideItemBean per string; the adapter is
     * built with listener, which reads its data back by position.
     */
    private void initGuideLayoutView() {
        RecyclerView recyclerView = findViewById(R.id.recycler_list);
        TextView tips = findViewById(R.id.tips);
        tips.setText("我是智能助手小宝,你可以对我说:");
        adapter = new GuideDialogAdapter(listener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        String[] text = {"播放告白气球.", "今天农历多少号.", "深圳天气.", "省会城市有哪些."};
        List<GuideItemBean> list = new ArrayList<>();
        for (int i = 0; i < text.length; i++) {
            GuideItemBean bean = new GuideItemBean();
            bean.setTitle(text[i]);
            list.add(bean);
        }
        adapter.refreshData(list);
    }

    /**
     * Hides the guide, reads the clicked view's tag as an Integer position into the adapter's
     * data, and passes that title to the speak callback as if it had been spoken, so it takes the
     * same path as voice input; a tag that is not an Integer makes the cast throw.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            guideLayout.setVisibility(GONE);
            int i = (int) v.getTag();
            String text = adapter.getDatas().get(i).getTitle();
            SpeechUtil.getInstance().information.speak(text);
        }
    };

    private GuideDialogAdapter adapter;
    private List<String> liststring;
    /**
     * Query of the first page finished in the current search; while it is empty, the next finished
     * page carrying queryString is treated as a first page.
     */
    private String preQueryString="";


    private void initView() {


        //引导页
        guideLayout=findViewById(R.id.guide_layout_id);
        //默认显示的帮助页面
        llHelp = findViewById(R.id.ll_main_description);
        //按住说话按钮
        btnSpeech = findViewById(R.id.btn_speech);
        //键盘输入与语音输入切换的ImageSwitcher
        mRightTv = findViewById(R.id.speech_right_tv);
        //帮助图标的ImageSwitcher
        speechHelp = findViewById(R.id.speech_right_help);
        //输入框输入文字
        inputEt = findViewById(R.id.et_input);
        // With a threshold of 1, the suggestion dropdown can appear after a single typed
        // character.
        inputEt.setThreshold(1);
        //搜索时出现联想
        liststring = new ArrayList<>();
        // position indexes the dropdown, which shows the adapter's filtered items, so the chosen
        // text is taken from parent.
        inputEt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a suggestion acts only when an UpdateView is set and search mode is on;
                // in chat mode it does nothing.
                if (updateView != null) {
                    if (Contant.SEARCH_MODE) {
                        String chosen = (String) parent.getItemAtPosition(position);
                        updateView.refresh(chosen, "");
                        // A new query: the next finished page counts as a first page again.
                        preQueryString="";
                        // The chosen text is URI-encoded into the queryString parameter, so a
                        // space becomes %20 and non-ASCII text survives in the URL.
                        String url = NetworkManager.server("http://203.0.113.10:8001")+"/kgs/#/home?queryString="+Uri.encode(chosen);
                        searchWebView.loadUrl(url);
                        pbWeb.setVisibility(VISIBLE);
                    }
                }
            }
        });


        //会话内容
        try {
            // If loading the stored history throws, every table is dropped and recreated and list
            // stays null.
            list = SpeechInteractionApplication.getContext().getDaoSession().getBaseResponseDao().loadAll();
        } catch (Exception e) {
            SpeechInteractionApplication.getContext().dropAndCreate();
        }
        rcylInterlocutionContent = findViewById(R.id.rcyl_interlocution_content);
        LinearLayoutManager linearLayout = new LinearLayoutManager(mContext);
        //会话内容从最后开始加载
        linearLayout.setStackFromEnd(true);
        rcylInterlocutionContent.setLayoutManager(linearLayout);
        // Empty history shows the guide and hides the list and the help page; a non-empty or null
        // list (null after a failed load) goes to the normal display path.
        if (list != null) {
            if (list.size() == 0) {
                rcylInterlocutionContent.setVisibility(GONE);
                guideLayout.setVisibility(VISIBLE);
                llHelp.setVisibility(GONE);
                initGuideLayoutView();
            }else{
                ViewUtil.displayInterlocutionContentLisenter(this);
            }
        }else{
            ViewUtil.displayInterlocutionContentLisenter(this);
        }
        interlocutionContentAdapter = new InterlocutionContentAdapter(mContext, list);
        rcylInterlocutionContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The keyboard is hidden as soon as the user starts dragging the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ViewUtil.hideKeyBoard(inputEt);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        rcylInterlocutionContent.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // When the list's bottom edge moves up, for example from 1800 to 1100 as the view
                // shrinks, the list scrolls to its last item; posting the scroll lets it run after
                // the requested relayout.
                if (oldBottom != -1 && oldBottom > bottom) {
                    rcylInterlocutionContent.requestLayout();
                    rcylInterlocutionContent.post(new Runnable() {
                        @Override
                        public void run() {
                            rcylInterlocutionContent.scrollToPosition(interlocutionContentAdapter.getItemCount() - 1);
                        }
                    });
                }
            }
        });
        rcylInterlocutionContent.setAdapter(interlocutionContentAdapter);

        // SpeechUtil receives this view and the information callback; the guide listener above
        // reaches speak through that same callback.
        SpeechUtil.getInstance().initView(mContext, this);
        SpeechUtil.getInstance().setInformation(new SpeechUtil.PhoneticInformation() {

            /**
             * 设置用户对话内容
             * @param str
             * 用户对话内容
             */
            @Override
            public void speak(final String str) {
                // Null or empty text is ignored.
                if (!TextUtils.isEmpty(str)) {
                    if(guideLayout.getVisibility()==VISIBLE){
                        guideLayout.setVisibility(GONE);
                    }
                    if (!Contant.SEARCH_MODE) {
                        if (rcylInterlocutionContent.getVisibility() != VISIBLE) {
                            rcylInterlocutionContent.setVisibility(VISIBLE);
                            llHelp.setVisibility(GONE);
                            speechHelp.setBackground(mContext.getDrawable(R.mipmap.icon_illustrate));
                        }
                        BaseResponse addbaseResponse = new BaseResponse();
                        addbaseResponse.setContent(str);
                        // Type 1 marks the user's own line, matching the method's description.
                        addbaseResponse.setType(1);
                        interlocutionContentAdapter.addItem(addbaseResponse);
                        rcylInterlocutionContent.scrollToPosition(interlocutionContentAdapter.getItemCount() - 1);
                        // Only the user's line is inserted here; the answer arrives later through
                        // the AddItemListener callback.
                        SpeechInteractionApplication.getContext().getDaoSession().getBaseResponseDao().insert(addbaseResponse);
                        /**
                         * 请求网络
                         * 回调通知Apdater添加数据并刷新
                         */
                        NetworkResponseManager manager = new NetworkResponseManager();
                        // The answer is appended through this callback and the list is scrolled to
                        // show it.
                        manager.setAddItem(new NetworkResponseManager.AddItemListener() {
                            @Override
                            public void addItem(BaseResponse baseResponse) {
                                interlocutionContentAdapter.addItem(baseResponse);
                                rcylInterlocutionContent.scrollToPosition(interlocutionContentAdapter.getItemCount() - 1);
                            }
                        }).queryAnswer(mContext, str);
                    }else {
                        // Each new search resets preQueryString, so the page that loads next
                        // counts as a first page.
                        preQueryString="";
                        String url = NetworkManager.server("http://203.0.113.10:8001")+"/kgs/#/home?queryString="+Uri.encode(str);
                        searchWebView.loadUrl(url);
                        pbWeb.setVisibility(VISIBLE);
                    }
                }
            }

            /**
             * 实时联想
             * @param str
             *  输入到输入框的文字
             */
            @Override
            public void suggetion(String str) {
                // The trimmed text is sent; a body with ret 0 replaces the dropdown adapter with a
                // new one over the returned questions, and a failure shows a short toast.
                NetworkManager.suggetion(str.trim(), new Callback<SuggetionBean>() {
                    @Override
                    public void onResponse(Call<SuggetionBean> call, Response<SuggetionBean> response) {
                        if (response.body() != null && response.body().getRet() == 0) {
                            liststring = response.body().getQuestion();
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.view_text_suggetion, liststring);
                            inputEt.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<SuggetionBean> call, Throwable t) {
                        Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        flWeb = findViewById(R.id.fl_web);
        searchWebView = findViewById(R.id.search_web);
        pbWeb = findViewById(R.id.pb_web);
        searchWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.i("TAG", error.toString() + "==" + request.getUrl());
            }

            @Override
            public void onPageFinished(WebView view, String strurl) {
                // The progress bar is hidden after every finished load, including pages reached
                // from the first one.
                pbWeb.setVisibility(GONE);
                super.onPageFinished(view, strurl);
                //结束后隐藏键盘
                ViewUtil.hideKeyBoard(inputEt);
                String querystring = CommonUtil.getValueByName(strurl, "queryString");
                // A URL with queryString and no recorded query is a first page: it records the
                // query, sets FIRST_WEBVIEW and shows the query as hint. Later pages show their
                // name or queryString if either equals the recorded query, otherwise a back label
                // with the page name as title; for example, after a first page with queryString=A,
                // a page with name=B shows the back label and B.
                if (strurl.contains("queryString") && preQueryString.trim().length() == 0) {
                    Contant.FIRST_WEBVIEW = true;
                    preQueryString = querystring;
                    updateView.refresh(querystring, "");

                } else {
                    Contant.FIRST_WEBVIEW = false;
                    String pageName = CommonUtil.getValueByName(strurl, "name");
                    if (!TextUtils.isEmpty(pageName) && pageName.equals(preQueryString)) {
                        updateView.refresh(pageName, "");
                    } else if (querystring != null && !TextUtils.isEmpty(querystring) && querystring.equals(preQueryString)) {
                        updateView.refresh(querystring, "");
                    } else {

                        updateView.refresh("<返回", pageName);
                    }


                }


            }
        });
        ViewUtil.initWebView(mContext, searchWebView);
        //输入框获得焦点时，触摸显示键盘
        inputEt.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The keyboard is shown only when the field already has focus; returning false
                // lets the normal touch handling still place focus and the cursor.
                if (v.hasFocus()) {
                    //当焦点在EditText时，显示键盘
                    ViewUtil.showKeyBoard(inputEt);
                }
                return false;
            }
        });


        //设置默认界面滚动帮助内容
        RecyclerView recycleDescrption = findViewById(R.id.recycle_descrption);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleDescrption.setLayoutManager(linearLayoutManager);
        // Both string arrays and Contant.decImages are passed to ExampleAdapter; clicking an item
        // opens ExampleActivity with its position in the "example" extra.
        List<String> exmplesdecs = Arrays.asList(getResources().getStringArray(R.array.main_discription));
        List<String> helps = Arrays.asList(getResources().getStringArray(R.array.main_help));
        ExampleAdapter exampleAdapter = new ExampleAdapter(mContext, Contant.decImages,
                exmplesdecs, helps);
        exampleAdapter.setItemListener(new ExampleAdapter.ItemListener() {
            @Override
            public void setOnItemClick(View view, int position) {
                Intent intent = new Intent(mContext, ExampleActivity.class);
                intent.putExtra("example", position);
                mContext.startActivity(intent);
            }
        });
        recycleDescrption.setAdapter(exampleAdapter);
    }

    /**
     * 获取上下文与UpdateView,并向SpeechUtil设置本视图
     *
     * @param mContext
     * @param v
     */
    public void onResume(Context mContext, UpdateView v) {
        // Registers this view with SpeechUtil, replaces the stored context and sets the UpdateView
        // that onPageFinished and the suggestion click rely on.
        SpeechUtil.getInstance().setBarView(this);
        this.mContext = mContext;
        updateView = v;
    }


    /**
     * Callback to the host screen, which receives a hint text and a title to show.
     */
    interface UpdateView {
        void refresh(String hint, String title);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed, so it does not reach views beneath the bar.
        return true;
    }


}
