/*
 * Implements an in-app soft keyboard for Chinese pinyin, English and digits that writes into the
 * EditText given to setmEdit, using either a 26-key KeyboardView or a 9-key grid of TextViews. In
 * English the keys insert text directly. In pinyin mode keys collect in stringBuffer, the
 * composition (chosen hanzi followed by pending letters) shows in tvKeyboardKeys, and requestHanzi
 * (26-key) or request9 (9-key) asks NetworkManager for candidates. Responses replace words and
 * indices, which initWordsAdapter shows in the strip and the grid panel; a pick either commits the
 * composition or converts a prefix, leaving undo records in handlewords, totallIndexs and
 * handlePYs for backEspace. All of this is shared mutable state used by the key handlers and the
 * response callbacks, and setmEdit must be called before any key is pressed.
 */
package com.example.pwx.demo.view.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.pwx.demo.R;
import com.example.pwx.demo.adapter.SignModesAdapter;
import com.example.pwx.demo.adapter.SignsAdapter;
import com.example.pwx.demo.adapter.WordsAdapter;
import com.example.pwx.demo.bean.PinyinBean;
import com.example.pwx.demo.bean.PredictionBean;
import com.example.pwx.demo.network.NetworkManager;
import com.example.pwx.demo.utl.CommonUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Des: 封装键盘view
 */
public class MyKeyboardView extends LinearLayout {
    /**
     * The fields below are filled by ButterKnife.bind in initview from layout_mykeyboard_view, so
     * none may be used before the constructor has inflated the layout.
     */
    @BindView(R.id.keyboard_view)
    KeyboardView keyboardView;
    @BindView(R.id.image_keyboard_delete)
    PressEventImageView imageKeyboardDelete;
    @BindView(R.id.image_hide_keyboard)
    ImageView imageHideKeyboard;
    /**
     * Horizontal candidate strip; initWordsAdapter puts either conversion candidates or
     * post-commit predictions here with type 1.
     */
    @BindView(R.id.rcyl_keyboard)
    RecyclerView rcylKeyboard;
    @BindView(R.id.tv_keyboard_mode)
    TextView tvKeyboardMode;
    @BindView(R.id.tv_keyboard_num)
    TextView tvKeyboardNum;
    @BindView(R.id.tv_keyboard_reset)
    TextView tvKeyboardReset;
    /**
     * Grid panel for more candidates or symbols, shown in place of llKeyboard; the code swaps the
     * visibility of the two together.
     */
    @BindView(R.id.ll_more_words)
    LinearLayout llMoreWords;
    @BindView(R.id.rcyl_words_more)
    RecyclerView rcylWordsMore;
    @BindView(R.id.tv_words_more_back)
    TextView tvWordsMoreBack;
    @BindView(R.id.tv_words_more_reset)
    TextView tvWordsMoreReset;
    @BindView(R.id.tv_keyboard_more)
    ImageView tvKeyboardMore;
    @BindView(R.id.tv_wordsmore_delete)
    ImageView tvWordsmoreDelete;
    @BindView(R.id.tv_words_more_mode)
    TextView tvWordsMoreMode;
    @BindView(R.id.ll_keyboard_9)
    LinearLayout llKeyboard9;
    @BindView(R.id.tv_switch_keyboard_type)
    ImageView tvSwitchKeyboardType;
    @BindView(R.id.tv_keyboard_0)
    TextView tvKeyboard0;
    @BindView(R.id.tv_keyboard_1)
    TextView tvKeyboard1;
    @BindView(R.id.tv_keyboard_2)
    TextView tvKeyboard2;
    @BindView(R.id.tv_keyboard_3)
    TextView tvKeyboard3;
    @BindView(R.id.tv_keyboard_4)
    TextView tvKeyboard4;
    @BindView(R.id.tv_keyboard_5)
    TextView tvKeyboard5;
    @BindView(R.id.tv_keyboard_6)
    TextView tvKeyboard6;
    @BindView(R.id.tv_keyboard_7)
    TextView tvKeyboard7;
    @BindView(R.id.tv_keyboard_8)
    TextView tvKeyboard8;
    @BindView(R.id.tv_keyboard_9)
    TextView tvKeyboard9;
    @BindView(R.id.tv_keyboard_espace)
    TextView tvKeyboardEspace;
    @BindView(R.id.tv_keyboard_continuous_input)
    TextView tvKeyboardContinuousInput;
    @BindView(R.id.tv_keyboard_sign)
    TextView tvKeyboardSign;
    @BindView(R.id.tv_keyboard_done)
    TextView tvKeyboardDone;
    /**
     * Side column of the 9-key grid, filled by initSignsAdapter from signtext with punctuation or
     * with the pinyin choices returned by the server.
     */
    @BindView(R.id.recyle_keyboard_9)
    RecyclerView recyleKeyboard9;
    @BindView(R.id.v_keyboard_continuous_input)
    View vKeyboardContinuousInput;
    /**
     * Shows the composition: hanzi already chosen followed by the letters still pending. Much of
     * the logic splits its text again with CommonUtil.getChinese and CommonUtil.removeChinese to
     * recover those two parts, so this view is part of the input state, not only a display.
     */
    @BindView(R.id.tv_keyboard_keys)
    TextView tvKeyboardKeys;
    @BindView(R.id.ll_keyboard_keys)
    LinearLayout llKeyboardKeys;
    @BindView(R.id.tv_keyboard_line)
    TextView tvKeyboardLine;
    /**
     * The mode row shows when no composition is in progress; rlKeyboardHanzi, the candidate row,
     * replaces it while one is.
     */
    @BindView(R.id.rl_keyboard_mode)
    RelativeLayout rlKeyboardMode;
    @BindView(R.id.rl_keyboard_hanzi)
    RelativeLayout rlKeyboardHanzi;
    @BindView(R.id.ll_keyboard)
    LinearLayout llKeyboard;
    /**
     * Category row of the symbol panel, listing sign_mode items; hidden when the panel shows
     * candidates.
     */
    @BindView(R.id.recyle_sign_mode)
    RecyclerView recyleSignMode;

    /**
     * The one Keyboard instance; changeMode and changeKey edit its keys' labels and codes in place
     * and then pass it to setKeyboard again so the view redraws them.
     */
    private Keyboard english_keyboard;
    /**
     * Case of the letter keys as last set by changeKey: true means uppercase labels and codes.
     * Chinese mode keeps it true, English mode starts from false.
     */
    private boolean isupper = false;
    /**
     * True when the 26-key board inserts characters straight into the field; false in Chinese
     * mode, where letters collect in stringBuffer for lookup.
     */
    private boolean isEn = true;
    /**
     * On the 9-key grid: true when digit keys cycle letters through chooseEn9, false when they
     * append their num_text entry to stringBuffer for pinyin lookup.
     */
    private boolean isEn9 = true;
    /**
     * Set while the 26-key mode-change key has swapped in the 9-key grid for digits; the next
     * press of that key swaps back.
     */
    private boolean isnun = false;
    /**
     * True while the 9-key grid is the chosen layout; it routes the grid panel's delete to
     * request9 and turns on the pick bookkeeping in initWordsAdapter and backEspace.
     */
    private boolean is9 = false;
    private Context mContext;
    private EditText mEdit;

    /**
     * Raw keys of the current composition: lowercase letters on the 26-key board, num_text entries
     * on the grid. Non-empty means a composition is in progress, the test most key handlers branch
     * on; offsets in totallIndexs count positions in it.
     */
    private StringBuffer stringBuffer = new StringBuffer();
    private WordsAdapter wordsAdapter;
    /**
     * Current candidates, replaced by every response; words.get(0) is what space, the mode
     * switches and the 123 key commit along with the chosen hanzi.
     */
    private List<String> words = new ArrayList<>();
    /**
     * Stack of displayed text saved at each partial candidate pick (hanzi so far plus the letters
     * the pick consumed); backEspace pops it to undo the latest pick.
     */
    private List<String> handlewords = new LinkedList<>();
    /**
     * 9-key only: chain of pinyin syllables picked from the side column, each entry being the
     * previous entry, an apostrophe and the new pick, so the last entry is the whole chosen path.
     */
    private List<String> handlePYs = new LinkedList<>();
    /**
     * Running total of stringBuffer positions consumed by 9-key partial picks; the last entry is
     * where unconverted keys begin. Example: picks covering 2 and then 3 keys leave [2, 5].
     */
    private List<Integer> totallIndexs = new LinkedList<>();
    /**
     * For each candidate in words, how many pending letters it consumes; a value equal to the
     * pending letter count means picking it completes the composition.
     */
    private List<Integer> indices;
    /**
     * Set by every candidate or side-column pick and cleared by most other keys, so backEspace can
     * tell that its press directly follows a pick and undo it instead of removing a key.
     */
    private boolean isBack = false;
    /**
     * True when the display holds chosen hanzi, telling requestHanzi to build its query from the
     * display rather than from stringBuffer.
     */
    private boolean hasEn = false;
    /**
     * Set by a 9-key partial pick so the next backspace restores the saved handlewords entry
     * rather than trimming handlePYs.
     */
    private boolean isLastBack = false;
    /**
     * Items of the 9-key side column and, during a key press, the lookup table for it: num_text
     * while digits append to stringBuffer, a keyboard_N array during multi-tap, or the server's
     * pinyin choices.
     */
    private List<String> signtext;
    /**
     * Handler, num, runnable, lastPressTime, lastStart and id carry the multi-tap state of
     * chooseEn9 from one press to the next.
     */
    private Handler handler = new Handler();
    /**
     * Tap count within the current multi-tap cycle; the shown entry is num modulo the array size.
     */
    private int num;
    /**
     * Pending commit of the tentative multi-tap letter, or null when none is scheduled;
     * backDeleteChinaWord runs it early.
     */
    private Runnable runnable;
    private long lastPressTime;
    private int lastStart;
    /**
     * Resource id of the array being cycled; the commit runnable resets it to 0, so the next press
     * cannot match and starts a new letter.
     */
    private int id = 0;
    /**
     * Holds the repeat-delete subscription made by startInterval; cancelInterval clears it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private Disposable disposable;


    /**
     * Constructor for code; sets up the same views as the XML constructor.
     */
    public MyKeyboardView(Context context) {
        super(context);
        initview(context);
    }

    /**
     * Constructor used by layout inflation; all setup is in initview.
     */
    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initview(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyKeyboardView);
        if (typedArray != null) {
            typedArray.recycle();
        }
    }

    /**
     * 初始化键盘
     *
     * @param context
     */
    private void initview(Context context) {
        // mContext is kept for resource lookups in every later handler. Inflating with
        // attachToRoot true makes this LinearLayout the parent, and ButterKnife binds the fields
        // from it before anything below touches them.
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_mykeyboard_view, this, true);
        ButterKnife.bind(this, view);

        // The candidate strip scrolls sideways while the 9-key side column scrolls down.
        LinearLayoutManager keyboardLayoutManager = new LinearLayoutManager(context);
        keyboardLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcylKeyboard.setLayoutManager(keyboardLayoutManager);

        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(context);
        verticalLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyleKeyboard9.setLayoutManager(verticalLayoutManager);


        // The side column starts with the Chinese punctuation list.
        List<String> signs = Arrays.asList(context.getResources().getStringArray(R.array.sign_chinese));
        signtext = signs;
        initSignsAdapter(context, signs);

        // Key listener, disabled key preview and the shared Keyboard are set before changeMode,
        // which reads and rewrites keys through keyboardView.getKeyboard().
        this.english_keyboard = new Keyboard(context, R.xml.english_keyboard_26);
        keyboardView.setKeyboard(english_keyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(listener);
        // changeMode flips from whatever the loaded mode key reads: if it reads En the board ends
        // in English, otherwise in Chinese, with labels, codes and case made consistent either
        // way.
        changeMode();

        //扩展一些工具栏键
        LinearLayoutManager signModeLayoutManager = new LinearLayoutManager(mContext);
        // The symbol category row scrolls sideways.
        signModeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyleSignMode.setLayoutManager(signModeLayoutManager);

        // Panel and toolbar controls get one shared listener through setOnClick; the 9-key buttons
        // are wired instead by the @OnClick annotation on onViewClicked.
        setOnClick(tvWordsMoreBack);
        setOnClick(tvWordsMoreMode);
        setOnClick(tvWordsMoreReset);
        setOnClick(tvWordsmoreDelete);
        setOnClick(tvKeyboardMore);

        //设置按钮监听器
        imageKeyboardDelete.setEventViewListener(new PressEventImageView.EventViewListener() {
            @Override
            public void onClick(View view) {

                backDeleteChinaWord();
            }

            // A tap deletes once; a long press starts deleting every 200 ms through startInterval
            // until onLongPressUp calls cancelInterval, so these two callbacks must arrive in
            // pairs.
            @Override
            public void onLongPress() {

                if (stringBuffer == null && stringBuffer.length() <= 0) {
                    return;
                }
                //开启interval监听
                startInterval();
            }

            @Override
            public void onLongPressUp() {

                //关闭interval监听
                cancelInterval();
            }
        });


    }

    /**
     * 开启重复点击逻辑
     */
    private void startInterval() {
        // Emits at once and then every 200 ms, observed on the main thread because each tick edits
        // the field and views through backDeleteChinaWord. Example: holding for one second gives
        // ticks at 0, 200, 400, 600, 800 and 1000 ms, six deletions.
        disposable = Flowable.interval(0, 200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {

                        if (stringBuffer == null && stringBuffer.length() <= 0) {
                            cancelInterval();
                            return;
                        }
                        backDeleteChinaWord();
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Disposes the repeat and clears the whole CompositeDisposable; setting disposable to null
     * makes a second call do nothing.
     */
    private void cancelInterval() {
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            compositeDisposable.clear();
            disposable = null;
        }
    }

    /**
     * Delete action of the delete icon: backEspace removes a character or undoes the newest
     * composition step, the side column gets the current mode's punctuation when no letters
     * remain, and request9 refreshes the composition area.
     */
    private void backDeleteChinaWord() {
        Editable editable = mEdit.getText();
        int start = mEdit.getSelectionStart();
        // A pending 9-key letter is committed first, so its timer never acts on the deleted text.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            runnable.run();
        }
        signtext = Arrays.asList(mContext.getResources().getStringArray(R.array.num_text));
        backEspace(mEdit.getText(), mEdit.getSelectionStart());

        // The grid's mode label names the mode it switches to: En means pinyin is active, so
        // Chinese punctuation; 中 means English, so English punctuation; any other label gives
        // number symbols.
        if (tvKeyboardMode.getText().toString().trim().equals("En")) {
            signtext = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_chinese));
        } else if (tvKeyboardMode.getText().toString().trim().equals("中")) {
            signtext = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_en));

        } else {
            signtext = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_num));
        }
        // The side column is reset to punctuation only when no letters remain pending; otherwise
        // request9's response replaces it with pinyin choices.
        String enString = CommonUtil.removeChinese(tvKeyboardKeys.getText().toString());


        if (TextUtils.isEmpty(enString)) {
            initSignsAdapter(mContext, signtext);

        }
        // Runs for every delete, whichever board is visible; with an empty composition it only
        // hides the composition area.
        request9("");
    }


    /**
     * Puts a new SignsAdapter on the 9-key side column; a null or empty list returns early and
     * leaves the old adapter. A click with no composition inserts the item at the cursor. During a
     * composition the item is taken as a picked pinyin syllable: it is chained onto handlePYs, the
     * display is redrawn with it underlined, and the remaining keys are looked up again with
     * chosePinYin9.
     */
    private void initSignsAdapter(Context context, List<String> signs) {
        if (signs == null || signs.size() <= 0) return;
        SignsAdapter signsAdapter = new SignsAdapter(context, signs);
        signsAdapter.setItemListener(new SignsAdapter.ItemListener() {
            @Override
            public void setOnItemClick(String s) {
                isBack = true;
                Editable editable = mEdit.getText();
                int start = mEdit.getSelectionStart();
                if (stringBuffer == null || stringBuffer.toString().trim().length() <= 0) {
                    editable.insert(start, s);
                    return;
                }
                String str = CommonUtil.getChinese(tvKeyboardKeys.getText().toString());
                // Example: picking ni and then hao leaves handlePYs as [ni, ni'hao].
                if (handlePYs.size() == 0) {
                    handlePYs.add(s);
                } else {
                    handlePYs.add(handlePYs.get(handlePYs.size() - 1) + "'" + s);
                }

                // Position in stringBuffer where keys not yet turned into hanzi begin; 0 before
                // any partial candidate pick.
                int indxhazi = 0;
                if (totallIndexs.size() > 0) {
                    indxhazi = totallIndexs.get(totallIndexs.size() - 1);
                }

                String chosePy = "";
                String sendpy = "";
                // Finds the syllables picked since the last hanzi pick. The entry whose length
                // without apostrophes equals that offset marks where the hanzi pick happened, and
                // removing it and its apostrophe from the newest entry leaves the later picks;
                // with no hanzi picks the newest entry is used whole. Example: entries [ab, ab'cd]
                // and offset 2 give sendpy cd.
                if (handlePYs.size() > 0) {
                    for (String handpy : handlePYs) {
                        if (totallIndexs.size() > 0 && handpy.replace("'", "").length() == indxhazi) {
                            if (handlePYs.get(handlePYs.size() - 1).length() == handpy.length()) {
                                sendpy = handlePYs.get(handlePYs.size() - 1).replaceFirst(handpy, "");
                            } else {
                                sendpy = handlePYs.get(handlePYs.size() - 1).replaceFirst(handpy + "'", "");
                            }
                        } else if (totallIndexs.size() == 0) {
                            sendpy = handlePYs.get(handlePYs.size() - 1);
                        }
                        chosePy = sendpy.replace("'", "");

                    }
                }

                // The display becomes the hanzi so far plus the picked syllables underlined in
                // blue; the response then appends the rest of its pinyin.
                SpannableString clickString = getSpannableString(chosePy);
                tvKeyboardKeys.setText("");
                tvKeyboardKeys.append(str);
                tvKeyboardKeys.append(clickString);

                String finalChosePy = chosePy;
                // Sends the keys from the offset onward with the picked syllables. The returned
                // pinyin, stripped of apostrophes and commas, is appended past the picked part:
                // picked cd and returned cd'ef appends ef.
                NetworkManager.chosePinYin9(stringBuffer.toString().substring(indxhazi), sendpy, new NetworkManager.ResposeBean<PinyinBean>() {
                    @Override
                    public void getBean(PinyinBean pinyinBean) {
                        words = pinyinBean.getHanzi();
                        indices = pinyinBean.getIndices();
                        String py = pinyinBean.getPinyin().replace("'", "").replace(",", "");
                        List<String> choices = pinyinBean.getChoices();
                        if (!TextUtils.isEmpty(py)) {
                            if (py.length() >= finalChosePy.length()) {
                                tvKeyboardKeys.append(py.substring(finalChosePy.length()));
                            }
                        }
                        // The server's pinyin choices become the side column when present;
                        // otherwise it falls back to Chinese punctuation.
                        if (choices != null && choices.size() > 0) {
                            signtext = choices;
                        } else {
                            signtext = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_chinese));
                        }
                        initSignsAdapter(mContext, signtext);
                        initWordsAdapter(mContext, rcylKeyboard, words, indices, 1, "word");

                    }
                });
            }
        });
        recyleKeyboard9.setAdapter(signsAdapter);
    }

    /**
     * Fills the category row of the symbol panel with megs. A pick's first character, 1 to 7,
     * chooses one of the *_more symbol arrays, which replaces the grid in wordsRecycl; any other
     * first character leaves the grid unchanged.
     */
    private void initSignsModeAdapter(Context context, final RecyclerView recyclerView, final RecyclerView wordsRecycl, final String[] megs, final List<Integer> indixs, final String typeMore) {
        if (megs == null || megs.length <= 0) return;
        SignModesAdapter signsAdapter = new SignModesAdapter(context, megs, typeMore);
        signsAdapter.setItemListener(new SignModesAdapter.ItemListener() {
            @Override
            public void setOnItemClick(String s) {
                List<String> strings = null;
                // Items must be non-empty because their first character selects the category; the
                // codes match the type strings given to showWordsOrSigns, such as 1 for Chinese
                // and 2 for English symbols.
                switch (s.substring(0, 1)) {
                    case "1":
                        strings = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_chinese_more));
                        break;
                    case "2":
                        strings = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_en_more));
                        break;
                    case "3":
                        strings = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_net_more));
                        break;
                    case "4":
                        strings = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_email_more));
                        break;
                    case "5":
                        strings = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_num_more));
                        break;
                    case "6":
                        strings = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_special_more));
                        break;
                    case "7":
                        strings = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_serial_more));
                        break;
                }
                if (strings != null && strings.size() > 0) {
                    setGridLayoutManager(strings);
                    initWordsAdapter(context, wordsRecycl, strings, indixs, 2, typeMore);
                }
            }
        });
        recyclerView.setAdapter(signsAdapter);
    }

    /**
     * Puts a new WordsAdapter over wordList on view, type 1 for the strip and 2 for the grid, and
     * handles picks; a null or empty list returns early and keeps the previous adapter. If
     * typeMore is not word, a pick is a symbol: it is inserted and the grid closed. For word, a
     * pick is a prediction (indexList null), a pick covering all pending letters, which commits,
     * or one covering only a prefix, which converts that part and looks up the rest.
     */
    private void initWordsAdapter(Context context, RecyclerView view, final List<String> wordList, final List<Integer> indexList, final int type, final String typeMore) {

        if (wordList == null || wordList.size() <= 0) {
            return;
        }
        // The toolbar button shows the more icon while a composition is in progress and the clean
        // icon otherwise; tv_keyboard_more then either opens the grid or clears the strip.
        if (stringBuffer != null && stringBuffer.length() > 0) {
            //表示正在输入中
            tvKeyboardMore.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_more));
        } else {
            tvKeyboardMore.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_clean));
        }


        wordsAdapter = new WordsAdapter(context, wordList, type);
        wordsAdapter.setItemListener(new WordsAdapter.ItemListener() {
            @Override
            public void setOnItemClick(View v, final int position) {
                isBack = true;
                Editable editable = mEdit.getText();
                int start = mEdit.getSelectionStart();
                // enString holds the letters still pending and str the hanzi chosen so far, both
                // split out of the display.
                if (typeMore.equals("word")) {
                    //表示参写
                    String enString = CommonUtil.removeChinese(tvKeyboardKeys.getText().toString());
                    String str = CommonUtil.getChinese(tvKeyboardKeys.getText().toString());
                    // A null index list marks predictions from getPrediction: the word is inserted
                    // as is and a new prediction is asked for the whole text, so picks can be
                    // chained.
                    if (indexList == null) {
                        editable.insert(start, wordList.get(position));
                        if (is9) {
                            signtext = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_chinese));
                            initSignsAdapter(mContext, signtext);
                        }
                        NetworkManager.getPrediction(editable.toString(), new NetworkManager.ResposeBean<PredictionBean>() {
                            @Override
                            public void getBean(PredictionBean predictionBean) {
                                words = predictionBean.getPrediction();
                                initWordsAdapter(mContext, rcylKeyboard, words, null, 1, typeMore);
                            }


                        });
                    } else if (stringBuffer != null && stringBuffer.length() > 0 && indexList.get(position) == enString.length()) {
                        //表示可以选词，嵌字模式都是从stringbuffer开始累加输入的
                        String repalceStr = tvKeyboardKeys.getText().toString();
                        // This pick consumes all pending letters, so the composition is committed:
                        // the pending letters in the display are replaced by the word and the
                        // result inserted. Example: display 你hao and the word 好 with index 3
                        // insert 你好. With no letters left, the display is inserted unchanged.
                        if (enString.length() != 0) {//表示中文前面还没汉字
                            repalceStr = tvKeyboardKeys.getText().toString().replaceFirst(enString.substring(0, indexList.get(position)), wordList.get(position));
                        }

                        editable.insert(start, repalceStr);
                        if (is9) {
                            handlePYs.clear();
                            signtext = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_chinese));
                            initSignsAdapter(mContext, signtext);
                        }
                        // type 2 means the pick came from the grid, which closes so the keyboard
                        // shows again.
                        if (type == 2) {
                            //选择更多词条
                            llMoreWords.setVisibility(GONE);
                            llKeyboard.setVisibility(VISIBLE);
                        }
                        // After a commit the strip switches to predictions for the whole edited
                        // text.
                        NetworkManager.getPrediction(editable.toString(), new NetworkManager.ResposeBean<PredictionBean>() {
                            @Override
                            public void getBean(PredictionBean predictionBean) {
                                words = predictionBean.getPrediction();
                                initWordsAdapter(mContext, rcylKeyboard, words, null, 1, typeMore);
                            }


                        });
                        // All composition state is reset and the display hidden; the next key
                        // starts a new composition and shows llKeyboardKeys again through
                        // requestHanzi or request9.
                        handlewords.clear();
                        totallIndexs.clear();
                        tvKeyboardKeys.setText("");
                        stringBuffer.delete(0, stringBuffer.length());
                        llKeyboardKeys.setVisibility(GONE);
                    } else if (indexList.size() > position && enString.length() > indexList.get(position)) {
                        Long curentime = System.currentTimeMillis();
                        handlewords.add(str + enString.substring(0, indexList.get(position)));
                        // 26-key board: the consumed letters in the display are replaced by the
                        // word and the mixed text is sent with the field text, so haoma with 好 at
                        // index 3 becomes 好ma. The display changes only when the response arrives.
                        if (!is9) {
                            String finalKeysEn = tvKeyboardKeys.getText().toString().replaceFirst(enString.substring(0, indexList.get(position)), wordList.get(position));
                            NetworkManager.getHanziByHzPy(finalKeysEn, editable.toString(), new NetworkManager.ResposeBean<PinyinBean>() {
                                @Override
                                public void getBean(PinyinBean pinyinBean) {
                                    Log.e("TAG", System.currentTimeMillis() - curentime + "");
                                    tvKeyboardKeys.setText(finalKeysEn);
                                    // A new list has arrived, so the grid's filter button goes
                                    // back to offering single characters; both the strip and the
                                    // grid are rebuilt from it.
                                    tvWordsMoreMode.setText("单");
                                    words = pinyinBean.getHanzi();
                                    indices = pinyinBean.getIndices();
                                    initWordsAdapter(mContext, rcylKeyboard, words, indices, 1, typeMore);
                                    setGridLayoutManager(words);
                                    initWordsAdapter(mContext, rcylWordsMore, words, indices, 2, typeMore);
                                    Log.e("TAG1", System.currentTimeMillis() - curentime + "");

                                }
                            });
                        } else {
                            // 9-key board: totallIndexs grows by this pick's index so its last
                            // entry stays the absolute offset of unconverted keys, e.g. 2 plus a
                            // pick of 3 gives 5, and isLastBack lets one backspace undo this pick.
                            isLastBack = true;
                            String chosePy = str + wordList.get(position);
                            if (totallIndexs.size() > 0) {
                                totallIndexs.add(totallIndexs.get(totallIndexs.size() - 1) + indexList.get(position));
                            } else {
                                totallIndexs.add(indexList.get(position));
                            }

                            String sendpy = "";
                            String spy = "";
                            // totallIndexs is non-empty here, so only a handlePYs entry whose
                            // apostrophe-free length equals the new offset yields the syllables
                            // picked beyond it; if none matches, sendpy and spy stay empty and
                            // nothing is shown underlined.
                            if (handlePYs.size() > 0) {
                                for (String handpy : handlePYs) {
                                    if (totallIndexs.size() > 0 && handpy.replace("'", "").length() == totallIndexs.get(totallIndexs.size() - 1)) {
                                        if (handlePYs.get(handlePYs.size() - 1).length() == handpy.length()) {
                                            sendpy = handlePYs.get(handlePYs.size() - 1).replaceFirst(handpy, "");
                                        } else {
                                            sendpy = handlePYs.get(handlePYs.size() - 1).replaceFirst(handpy + "'", "");
                                        }

                                        spy = sendpy.replace("'", "");

                                    }
                                }
                            }
                            // The new display is all hanzi, including this pick, then the leftover
                            // syllables underlined; the response appends the rest.
                            SpannableString clickString = getSpannableString(spy);
                            tvKeyboardKeys.setText("");
                            tvKeyboardKeys.append(chosePy);

                            tvKeyboardKeys.append(clickString);
                            String finalSpy = spy;
                            // stringBuffer.length() minus enString.length() is where the pending
                            // keys start, and adding this pick's index skips the keys it consumed.
                            // Example: 7 keys with 4 pending and a pick of 2 send the keys from
                            // offset 5.
                            NetworkManager.chosePinYin9(stringBuffer.toString().substring(stringBuffer.length() + indexList.get(position) - enString.length()), sendpy, new NetworkManager.ResposeBean<PinyinBean>() {
                                @Override
                                public void getBean(PinyinBean pinyinBean) {
                                    words = pinyinBean.getHanzi();
                                    indices = pinyinBean.getIndices();
                                    List<String> choices = pinyinBean.getChoices();
                                    String py = pinyinBean.getPinyin().replace("'", "").replace(",", "");
                                    tvWordsMoreMode.setText("单");
                                    // Only the returned pinyin beyond the leftover syllables is
                                    // appended; pinyin no longer than them adds nothing.
                                    if (py.length() > finalSpy.length()) {
                                        tvKeyboardKeys.append(py.substring(finalSpy.length()));
                                    } else {
                                        tvKeyboardKeys.append("");
                                    }
                                    if (choices != null && choices.size() > 0) {
                                        signtext = choices;
                                    } else {
                                        signtext = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_chinese));
                                    }
                                    initSignsAdapter(mContext, signtext);

                                    initWordsAdapter(mContext, rcylKeyboard, words, indices, 1, typeMore);
                                    setGridLayoutManager(words);
                                    initWordsAdapter(mContext, rcylWordsMore, words, indices, 2, typeMore);

                                }
                            });


                        }

                    }
                } else {
                    // Symbols are inserted at the cursor and the grid closes.
                    editable.insert(start, wordList.get(position));
                    llMoreWords.setVisibility(GONE);
                    llKeyboard.setVisibility(VISIBLE);
                }

            }
        });
        view.setAdapter(wordsAdapter);
    }

    /**
     * Installs a fresh grid on rcylWordsMore with span count 4, where each item's span grows with
     * its length. Items containing Chinese (non-empty CommonUtil.getChinese) take 1 span up to 2
     * characters, 2 spans for 3 to 5 and a full row from 6; other items take 1 span up to 3
     * characters, 2 spans for 4 to 8 and a full row from 9. Example: a 6-letter English word takes
     * half a row.
     */
    private void setGridLayoutManager(final List<String> words) {
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(mContext, 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                String str = "";
                int length = 4;
                if (position < words.size()) {
                    str = words.get(position);
                    length = str.length();
                }
                if (!TextUtils.isEmpty(CommonUtil.getChinese(str))) {
                    //表示为中文
                    if (length > 2 && length < 6) {
                        return 2;
                    } else if (length > 5) {
                        return 4;
                    } else {
                        return 1;
                    }

                } else {
                    //表示为英文
                    if (length > 3 && length < 9) {
                        return 2;
                    } else if (length > 8) {
                        return 4;
                    } else {
                        return 1;
                    }
                }
            }
        });
        // Called before each refill of the grid so the spans follow the new list.
        rcylWordsMore.setLayoutManager(gridLayoutManager);
    }

    /**
     * Field that receives all output. Set it before the keyboard is used: only the 26-key listener
     * checks it for null, while the grid, delete and pick handlers use it directly.
     */
    public void setmEdit(EditText mEdit) {
        this.mEdit = mEdit;
    }


    /**
     * Listener for the 26-key board. Each key code edits either the field or the composition, and
     * every press ends with requestHanzi, which refreshes the candidates or hides the composition
     * area when stringBuffer is empty.
     */
    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            if (mEdit == null) {
                return;
            }
            Editable editable = mEdit.getText();
            int start = mEdit.getSelectionStart();
            // Done in English inserts any raw pending keys, or fires the field's done action when
            // there are none.
            if (primaryCode == Keyboard.KEYCODE_DONE) {
                //表示完成按钮
                if (isEn) {
                    if (stringBuffer != null && stringBuffer.length() > 0) {
                        //表示为写入中-将我们的备用字母插入到光标处
                        editable.insert(start, stringBuffer.toString());
                        stringBuffer.delete(0, stringBuffer.length());
                    } else {
                        //表示无备用
                        mEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
                    }
                } else {
                    // In Chinese mode a composition is inserted as displayed, hanzi plus pending
                    // letters, and its state dropped; the done action fires when nothing is shown
                    // or nothing is pending.
                    if (stringBuffer != null && stringBuffer.length() > 0) {
                        //表示为写入中-将我们的备用字母插入到光标处
                        if (tvKeyboardKeys.getText().toString().length() > 0) {
                            editable.insert(start, tvKeyboardKeys.getText().toString());
                        } else {
                            mEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
                        }
                        handlewords.clear();
                        isBack = false;
                        stringBuffer.delete(0, stringBuffer.length());
                        words.clear();
                        tvKeyboardKeys.setText("");
                    } else {
                        //表示无备用
                        if (words != null && words.size() > 0) {
                            words.clear();
                        }
                        mEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
                    }
                }
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {

                backEspace(editable, start);
            } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                // The shift key is at index 19 and the mode key at 33, the positions changeMode
                // also writes. In Chinese mode shift carries the label 简 or 全, which is swapped;
                // in English it has no label and its icon is swapped between the single and double
                // shift images, matched by comparing drawable constant states.
                Keyboard.Key modekey = keyboardView.getKeyboard().getKeys().get(33);
                Keyboard.Key key = keyboardView.getKeyboard().getKeys().get(19);
                if (key.label != null && key.label.equals("简")) {
                    isupper = true;
                    key.label = "全";
                } else if (key.label != null && key.label.equals("全")) {
                    isupper = true;
                    key.label = "简";
                } else if (key.icon.getConstantState() == mContext.getResources().getDrawable(R.mipmap.key_shift_double).getConstantState()) {

                    key.icon = mContext.getResources().getDrawable(R.mipmap.key_shift);

                } else if (key.icon.getConstantState() == mContext.getResources().getDrawable(R.mipmap.key_shift).getConstantState()) {
                    key.icon = mContext.getResources().getDrawable(R.mipmap.key_shift_double);

                }
                // The mode key names the mode it switches to, so En means Chinese is active; only
                // in English does shift flip the letter case through changeKey.
                if (modekey.label.equals("En")) {
                    isEn = false;
                } else {
                    isEn = true;
                }
                if (isEn) {
                    changeKey();
                }
                // Reattaching the same Keyboard makes the view redraw the keys edited in place.
                keyboardView.setKeyboard(english_keyboard);
            } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
                //切换数字键盘
                if (isnun) {
                    isnun = false;
                    keyboardView.setVisibility(VISIBLE);
                    llKeyboard9.setVisibility(GONE);
                } else {
                    // Leaving for digits commits first: with candidates, the hanzi chosen plus the
                    // first candidate, or the hanzi alone when no letters are pending. Without
                    // candidates nothing is inserted, but the composition is dropped either way.
                    if (stringBuffer != null && stringBuffer.length() > 0) {
                        if (words.size() > 0) {
                            if (CommonUtil.removeChinese(tvKeyboardKeys.getText().toString()).length() == 0) {
                                editable.insert(start, CommonUtil.getChinese(tvKeyboardKeys.getText().toString()));
                            } else {
                                editable.insert(start, CommonUtil.getChinese(tvKeyboardKeys.getText().toString()) + words.get(0));
                            }
                        }

                        stringBuffer.delete(0, stringBuffer.length());
                        handlewords.clear();
                        isBack = false;
                        tvKeyboardKeys.setText("");
                    }

                    // The grid opens in digit mode with num_text labels and number symbols.
                    isnun = true;
                    keyboardView.setVisibility(GONE);
                    llKeyboard9.setVisibility(VISIBLE);
                    String[] text = mContext.getResources().getStringArray(R.array.num_text);
                    inittext(text);
                    signtext = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_num));
                    initSignsAdapter(mContext, signtext);
                }


            } else if (primaryCode == -7) {
                //中英文切换
                if (stringBuffer != null && stringBuffer.length() > 0 && words.size() > 0) {
                    // The language switch commits like space, but only when both a composition and
                    // candidates exist; otherwise the composition is kept as is. changeMode then
                    // rewrites labels, codes and case.
                    if (CommonUtil.removeChinese(tvKeyboardKeys.getText().toString()).length() == 0) {
                        editable.insert(start, CommonUtil.getChinese(tvKeyboardKeys.getText().toString()));
                    } else {
                        editable.insert(start, CommonUtil.getChinese(tvKeyboardKeys.getText().toString()) + words.get(0));
                    }

                    stringBuffer.delete(0, stringBuffer.length());
                    handlewords.clear();
                    isBack = false;
                    tvKeyboardKeys.setText("");
                }

                changeMode();
            } else if (primaryCode == -8) {
                //显示更多符号
                if (isEn) {
                    // The symbol key opens the grid panel with English or Chinese symbols; the
                    // type 2 or 1 also shows the category row in showWordsOrSigns.
                    List<String> strings = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_en_more));
                    showWordsOrSigns("2", strings);
                } else {
                    List<String> strings = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_chinese_more));
                    showWordsOrSigns("1", strings);
                }
            } else if (primaryCode == 12290) {
                // The 。 key, code 12290 as set by changeMode, becomes part of the composition
                // while one is in progress and is inserted directly otherwise. If the display
                // already holds hanzi it is also appended there and hasEn makes requestHanzi query
                // from the display; without hanzi, requestHanzi rebuilds the display from
                // stringBuffer.
                if (stringBuffer != null && stringBuffer.length() > 0) {
                    stringBuffer.append(Character.toString((char) primaryCode).toLowerCase());
                    if (CommonUtil.getChinese(tvKeyboardKeys.getText().toString()).length() == 0) {
                        hasEn = false;
                    } else {
                        hasEn = true;
                        tvKeyboardKeys.setText(tvKeyboardKeys.getText().toString() + Character.toString((char) primaryCode).toLowerCase());
                        isBack = false;
                    }
                } else {
                    editable.insert(start, Character.toString((char) primaryCode));
                }
                //中文逗号
            } else if (primaryCode == 65292) {
                // The ， key, code 65292, is handled exactly like 。 above.
                if (stringBuffer != null && stringBuffer.length() > 0) {
                    stringBuffer.append(Character.toString((char) primaryCode).toLowerCase());
                    if (CommonUtil.getChinese(tvKeyboardKeys.getText().toString()).length() == 0) {
                        hasEn = false;
                    } else {
                        hasEn = true;
                        tvKeyboardKeys.setText(tvKeyboardKeys.getText().toString() + Character.toString((char) primaryCode).toLowerCase());
                        isBack = false;
                    }
                } else {
                    editable.insert(start, Character.toString((char) primaryCode));
                }
            } else if (primaryCode == 32) {
                // Space commits the hanzi chosen plus the first candidate, or only the hanzi when
                // no letters are pending; with a composition but no candidates it does nothing,
                // and outside a composition it inserts a space.
                if (stringBuffer != null && stringBuffer.length() > 0) {
                    if (words.size() > 0) {
                        if (CommonUtil.removeChinese(tvKeyboardKeys.getText().toString()).length() == 0) {
                            editable.insert(start, CommonUtil.getChinese(tvKeyboardKeys.getText().toString()));
                        } else {
                            editable.insert(start, CommonUtil.getChinese(tvKeyboardKeys.getText().toString()) + words.get(0));
                        }
                        stringBuffer.delete(0, stringBuffer.length());
                        handlewords.clear();
                        isBack = false;
                        tvKeyboardKeys.setText("");
                    }

                } else {
                    editable.insert(start, Character.toString((char) primaryCode));
                }
            } else {
                // Remaining codes are letters: English inserts the key's code as set by changeKey;
                // Chinese lowercases it into stringBuffer, since its labels are uppercase.
                if (isEn) {
                    editable.insert(start, Character.toString((char) primaryCode));
                } else {
                    stringBuffer.append(Character.toString((char) primaryCode).toLowerCase());
                    if (CommonUtil.getChinese(tvKeyboardKeys.getText().toString()).length() == 0) {
                        hasEn = false;
                    } else {
                        hasEn = true;
                        tvKeyboardKeys.setText(tvKeyboardKeys.getText().toString() + Character.toString((char) primaryCode).toLowerCase());
                        isBack = false;
                    }
                }
            }
            // Runs after every key, including done and delete, so the composition area and
            // candidates follow stringBuffer.
            requestHanzi("key26");

        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence charSequence) {

            Log.e("TAG", charSequence.toString());
        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeUp() {

        }
    };


    /**
     * Flips the case of every key whose label isword accepts: the label changes and codes[0] moves
     * by 32, the ASCII distance between lower and upper case, so a (97) becomes A (65). isupper
     * flips with it and must agree with the keys' actual case before a call, since the shift is
     * applied without checking the current code.
     */
    private void changeKey() {
        List<Keyboard.Key> keylist = english_keyboard.getKeys();
        if (isupper) {//大写切换小写
            isupper = false;
            for (Keyboard.Key key : keylist) {
                if (key.label != null && isword(key.label.toString())) {
                    key.label = key.label.toString().toLowerCase();
                    key.codes[0] = key.codes[0] + 32;
                }
            }
        } else {//小写切换大写
            isupper = true;
            for (Keyboard.Key key : keylist) {
                if (key.label != null && isword(key.label.toString())) {
                    key.label = key.label.toString().toUpperCase();
                    key.codes[0] = key.codes[0] - 32;
                }
            }
        }


    }

    /**
     * 请求汉字
     *
     * @param from
     */
    private void requestHanzi(final String from) {

        // Candidate refresh for the 26-key board. With a composition it shows the composition area
        // and asks getHanziByHzPy for candidates of hanzi plus pending letters, passing the field
        // text too; from words_more also refreshes the open grid. Without a composition it hides
        // the area and, for words_more, closes the open grid.
        if (stringBuffer != null && stringBuffer.length() > 0) {
            String keysEn = "";
            String hazi = "";
            // With hanzi shown, the query is rebuilt from the display: 好ma gives hazi 好 and keysEn
            // ma, sent as 好ma. Otherwise stringBuffer alone is the query.
            if (hasEn) {
                keysEn = CommonUtil.removeChinese(tvKeyboardKeys.getText().toString());
                hazi = CommonUtil.getChinese(tvKeyboardKeys.getText().toString());
            } else {
                keysEn = stringBuffer.toString();
            }
            final String finalKeysEn = hazi + keysEn;
            llKeyboardKeys.setVisibility(VISIBLE);
            rlKeyboardHanzi.setVisibility(View.VISIBLE);
            rlKeyboardMode.setVisibility(View.GONE);
            tvKeyboardKeys.setText(finalKeysEn);

            // With no letters left there is nothing to look up: NetworkManager's running request
            // is disposed if still active, and the hanzi text becomes the only candidate with
            // index 0, which equals the empty pending count, so picking it commits the display.
            if (TextUtils.isEmpty(keysEn)) {
                if (NetworkManager.disposable != null && !NetworkManager.disposable.isDisposed()) {
                    NetworkManager.disposable.dispose();
                }
                words.clear();
                words.add(finalKeysEn);
                indices.clear();
                indices.add(0);
                initWordsAdapter(mContext, rcylKeyboard, words, indices, 1, "word");
                if (from.equals("words_more")) {
                    if (llMoreWords.getVisibility() == VISIBLE) {
                        showWordsOrSigns("word", words);

                    }
                }

                return;
            }
            NetworkManager.getHanziByHzPy(finalKeysEn, mEdit.getText().toString(), new NetworkManager.ResposeBean<PinyinBean>() {
                @Override
                public void getBean(PinyinBean pinyinBean) {
                    // Only a response with ret 0 replaces words and indices; any other leaves the
                    // previous candidates shown.
                    if (pinyinBean != null && pinyinBean.getRet() == 0) {
                        words = pinyinBean.getHanzi();
                        indices = pinyinBean.getIndices();
                        initWordsAdapter(mContext, rcylKeyboard, words, indices, 1, "word");
                        if (from.equals("words_more")) {
                            if (llMoreWords.getVisibility() == VISIBLE) {
                                showWordsOrSigns("word", words);
                            }
                        }

                    }
                }
            });
        } else {
            if (from.equals("words_more")) {
                if (llMoreWords.getVisibility() == VISIBLE) {
                    llMoreWords.setVisibility(GONE);
                    llKeyboard.setVisibility(VISIBLE);

                }
            }
            llKeyboardKeys.setVisibility(View.GONE);
            rlKeyboardHanzi.setVisibility(View.GONE);
            rlKeyboardMode.setVisibility(View.VISIBLE);

        }
    }


    /* *
     * 按钮退格键
     *
     * @param editable
     * @param start
     */
    private void backEspace(Editable editable, int start) {
        // Backspace for both boards. Without a composition it deletes the character before the
        // cursor. With one it undoes the newest step: right after a pick it undoes the pick; when
        // no letters are pending it restores the letters behind the last hanzi; otherwise it drops
        // the last pending key from stringBuffer and the display.
        if (stringBuffer != null && stringBuffer.length() > 0) {
            String en = CommonUtil.removeChinese(tvKeyboardKeys.getText().toString());
            String hazi = CommonUtil.getChinese(tvKeyboardKeys.getText().toString());

            // Right after a candidate or syllable pick. A 9-key partial candidate pick
            // (isLastBack) restores the saved display and offset; otherwise the newest syllable
            // pick is dropped if handlePYs' last entry is longer than the offset, else the latest
            // hanzi pick is undone from handlewords. stringBuffer keeps its keys in each of these
            // cases.
            if (isBack && handlewords.size() > 0) {
                /*表示点云词之后备份的*/
                int indexhaz = 0;
                if (totallIndexs.size() > 0) {
                    indexhaz = totallIndexs.get(totallIndexs.size() - 1);
                }
                if (isLastBack && is9) {
                    isLastBack = false;
                    tvKeyboardKeys.setText(handlewords.remove(handlewords.size() - 1) + en);
                    if (totallIndexs.size() > 0) {
                        totallIndexs.remove(totallIndexs.size() - 1);
                    }
                } else {
                    if (handlePYs.size() > 0 && handlePYs.get(handlePYs.size() - 1).length() > indexhaz) {
                        handlePYs.remove(handlePYs.size() - 1);
                    } else {
                        tvKeyboardKeys.setText(handlewords.remove(handlewords.size() - 1) + en);
                        if (totallIndexs.size() > 0) {
                            totallIndexs.remove(totallIndexs.size() - 1);
                        }
                    }
                }

                isBack = false;
                hasEn = true;


            } else if (en.length() == 0 && handlewords.size() > 0) {

                // All letters are converted: the newest saved display puts the letters of the last
                // hanzi pick back as pending.
                tvKeyboardKeys.setText(handlewords.remove(handlewords.size() - 1));
                if (totallIndexs.size() > 0) {
                    totallIndexs.remove(totallIndexs.size() - 1);
                }
                hasEn = true;

            } else if (en.length() == 0 && handlewords.size() == 0) {

                // No letters shown and no pick saved: the last key is removed, and hasEn is
                // cleared when it was the only one.
                if (stringBuffer.length() == 1) {
                    hasEn = false;
                }

                stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());
            } else if (en.length() > 0) {
                if (handlePYs.size() > 0) {
                    if (isBack) {
                        handlePYs.remove(handlePYs.size() - 1);
                        isBack = false;


                    } else {
                        String spy = handlePYs.get(handlePYs.size() - 1).replace("'", "");
                        tvKeyboardKeys.setText("");
                        int indexhazi = 0;
                        if (totallIndexs.size() > 0) {
                            indexhazi = totallIndexs.get(totallIndexs.size() - 1);
                        }

                        // When the pending letters are exactly the picked syllables, backspace
                        // removes the newest syllable pick instead of a key: the earlier chain is
                        // shown underlined and the rest as plain letters. Example: offset 0,
                        // handlePYs [ab, ab'cd], display abcd; 4 minus 0 equals 4, so ab'cd is
                        // dropped, ab is underlined and cd follows.
                        if (spy.length() - indexhazi == en.length()) {
                            handlePYs.remove(handlePYs.size() - 1);
                            String sss = "";
                            if (handlePYs.size() > 0) {
                                sss = handlePYs.get(handlePYs.size() - 1).replace("'", "");
                            }
                            SpannableString clickString = getSpannableString(sss);
                            tvKeyboardKeys.append(hazi);
                            tvKeyboardKeys.append(clickString);
                            tvKeyboardKeys.append(spy.replaceFirst(sss, ""));

                        } else {
                            SpannableString clickString = getSpannableString(spy);
                            String sen = "";
                            // Otherwise the last key goes: the letters after the picked syllables,
                            // minus the last one, follow the underline. Example: picked ab and
                            // pending abcde keep cd.
                            if (spy.length() >= 0 && en.length() - 1 > spy.length()) {
                                sen = en.substring(spy.length(), en.length() - 1);
                            }

                            tvKeyboardKeys.append(hazi);

                            tvKeyboardKeys.append(clickString);
                            tvKeyboardKeys.append(sen);
                            hasEn = true;

                            // hasEn is cleared when the only key is removed, so a new composition
                            // starts from stringBuffer.
                            if (stringBuffer.length() == 1) {

                                hasEn = false;

                            }
                            stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());
                        }

                    }
                } else {
                    // No syllable picks: the last letter leaves the display and stringBuffer
                    // alike, e.g. 好ma becomes 好m.
                    tvKeyboardKeys.setText(hazi + en.substring(0, en.length() - 1));
                    hasEn = true;
                    if (stringBuffer.length() == 1) {

                        hasEn = false;

                    }
                    stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());
                }


            }

        } else {
            // No composition: the character before the cursor is deleted; nothing happens at
            // position 0, with no selection, or on empty text.
            if (editable != null && editable.length() > 0) {
                if (start > 0) {
                    editable.delete(start - 1, start);
                }
            }
        }
    }

    /**
     * Wraps text in a ClickableSpan whose click does nothing and which only draws it blue and
     * underlined, marking tentative input: picked syllables in the composition and the multi-tap
     * letter in the field.
     */
    @NonNull
    private SpannableString getSpannableString(String sss) {
        SpannableString clickString = new SpannableString(sss);
        clickString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(true);     //设置文字下划线
            }

        }, 0, clickString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return clickString;
    }


    /**
     * Toggles the 26-key board between English and Chinese by rewriting keys in place: the mode
     * key (33), space (31), symbol key (28), done (34), shift (19) and two punctuation keys (32,
     * 30). Each punctuation key's label and code change together, . 46 and , 44 in English, 。
     * 12290 and ， 65292 in Chinese, so the typed character matches its label.
     */
    private void changeMode() {
        Keyboard.Key modekey = keyboardView.getKeyboard().getKeys().get(33);
        Keyboard.Key espacekey = keyboardView.getKeyboard().getKeys().get(31);
        Keyboard.Key enkey = keyboardView.getKeyboard().getKeys().get(32);
        Keyboard.Key signkey = keyboardView.getKeyboard().getKeys().get(28);
        Keyboard.Key en2key = keyboardView.getKeyboard().getKeys().get(30);
        Keyboard.Key key = keyboardView.getKeyboard().getKeys().get(19);
        Keyboard.Key dokey = keyboardView.getKeyboard().getKeys().get(34);
        // The mode key names the other mode, so a label of En means Chinese is active and this
        // call moves to English.
        if (modekey.label.equals("En")) {
            modekey.label = "中";
            espacekey.label = "Espace";
            signkey.label = "Sign";
            dokey.label = "Done";
            // In English shift shows an icon and no label; the Chinese branch gives it the text
            // label 简 instead.
            key.icon = mContext.getResources().getDrawable(R.mipmap.key_shift);
            key.label = null;

            enkey.label = ".";
            en2key.label = ",";
            enkey.codes[0] = 46;
            en2key.codes[0] = 44;
            // English needs lowercase letters and Chinese uppercase labels, so changeKey runs only
            // when the case is wrong for the new mode.
            if (isupper) {
                changeKey();
            }
            isEn = true;
        } else {
            modekey.label = "En";
            espacekey.label = "空格";
            signkey.label = "符";
            dokey.label = "完成";
            key.label = "简";
            enkey.label = "。";
            en2key.label = "，";
            enkey.codes[0] = 12290;
            en2key.codes[0] = 65292;
            if (!isupper) {
                changeKey();
            }
            isEn = false;
        }
        keyboardView.setKeyboard(english_keyboard);
    }

    /**
     * Gives the caller's listener to the hide-keyboard icon only; null is ignored and leaves any
     * earlier listener.
     */
    public void setOnClicklistener(OnClickListener listener) {
        if (listener != null)
            imageHideKeyboard.setOnClickListener(listener);
    }

    /*
    *
    * 判断输入字符是否是abcd..
    * */
    private boolean isword(String str) {
        // For single-character labels this accepts exactly a to z in either case, since the label
        // is lowercased before the search.
        String wordstr = "abcdefghijklmnopqrstuvwxyz";
        if (wordstr.indexOf(str.toLowerCase()) > -1) {
            return true;
        }
        return false;
    }

    /**
     * Handles the 9-key grid. A digit key inserts its digit when labelled so, cycles letters
     * through chooseEn9 in English, or appends its num_text entry to stringBuffer in pinyin mode;
     * key 1 cycles its letters whenever it does not show 1. Every key except the symbol key ends
     * with request9.
     */
    @OnClick({R.id.tv_keyboard_continuous_input, R.id.tv_keyboard_0, R.id.tv_keyboard_1, R.id.tv_keyboard_2, R.id.tv_keyboard_3, R.id.tv_keyboard_4, R.id.tv_keyboard_5, R.id.tv_keyboard_6, R.id.tv_keyboard_7, R.id.tv_keyboard_8, R.id.tv_keyboard_9, R.id.tv_keyboard_mode, R.id.tv_keyboard_reset, R.id.tv_keyboard_sign, R.id.tv_keyboard_espace, R.id.tv_switch_keyboard_type, R.id.tv_keyboard_done, R.id.tv_keyboard_num})
    public void onViewClicked(View view) {

        Editable editable = mEdit.getText();
        int start = mEdit.getSelectionStart();
        // num_text is loaded first so the pinyin branches can take each key's entry by its digit,
        // e.g. key 5 appends entry 5; chooseEn9 replaces this list with the key's own array.
        signtext = Arrays.asList(mContext.getResources().getStringArray(R.array.num_text));
        switch (view.getId()) {
            // Has no action of its own; only the closing request9 runs.
            case R.id.tv_keyboard_continuous_input:

                break;
            case R.id.tv_keyboard_0:
                // Inserts # or 0 by the key's current label; any other label inserts nothing.
                if (tvKeyboard0.getText().toString().trim().equals("#")) {
                    editable.insert(start, "#");
                } else if (tvKeyboard0.getText().toString().trim().equals("0")) {
                    editable.insert(start, "0");
                }

                break;
            case R.id.tv_keyboard_1:
                if (tvKeyboard1.getText().toString().trim().equals("1")) {
                    editable.insert(start, "1");
                } else {
                    chooseEn9(editable, start, R.array.keyboard_1);
                }
                // Ends the just-picked state so the next backspace removes a key instead of
                // undoing a pick.
                isBack = false;
                break;
            case R.id.tv_keyboard_2:
                if (tvKeyboard2.getText().toString().trim().equals("2")) {
                    editable.insert(start, "2");
                } else {
                    if (isEn9) {
                        chooseEn9(editable, start, R.array.keyboard_2);
                    } else {
                        stringBuffer.append(signtext.get(2));
                    }
                }
                isBack = false;
                break;
            case R.id.tv_keyboard_3:
                if (tvKeyboard3.getText().toString().trim().equals("3")) {
                    editable.insert(start, "3");
                } else {
                    if (isEn9) {
                        chooseEn9(editable, start, R.array.keyboard_3);
                    } else {
                        stringBuffer.append(signtext.get(3));
                    }
                }
                isBack = false;
                break;
            case R.id.tv_keyboard_4:
                if (tvKeyboard4.getText().toString().trim().equals("4")) {
                    editable.insert(start, "4");
                } else {
                    if (isEn9) {
                        chooseEn9(editable, start, R.array.keyboard_4);
                    } else {
                        stringBuffer.append(signtext.get(4));
                    }
                }
                isBack = false;
                break;
            case R.id.tv_keyboard_5:
                if (tvKeyboard5.getText().toString().trim().equals("5")) {
                    editable.insert(start, "5");
                } else {
                    if (isEn9) {
                        chooseEn9(editable, start, R.array.keyboard_5);
                    } else {
                        stringBuffer.append(signtext.get(5));
                    }
                }
                isBack = false;
                break;
            case R.id.tv_keyboard_6:
                if (tvKeyboard6.getText().toString().trim().equals("6")) {
                    editable.insert(start, "6");
                } else {
                    if (isEn9) {
                        chooseEn9(editable, start, R.array.keyboard_6);
                    } else {
                        stringBuffer.append(signtext.get(6));
                    }
                }
                isBack = false;
                break;
            case R.id.tv_keyboard_7:
                if (tvKeyboard7.getText().toString().trim().equals("7")) {
                    editable.insert(start, "7");
                } else {
                    if (isEn9) {
                        chooseEn9(editable, start, R.array.keyboard_7);
                    } else {
                        stringBuffer.append(signtext.get(7));
                    }
                }
                isBack = false;
                break;
            case R.id.tv_keyboard_8:
                if (tvKeyboard8.getText().toString().trim().equals("8")) {
                    editable.insert(start, "8");
                } else {
                    if (isEn9) {
                        chooseEn9(editable, start, R.array.keyboard_8);
                    } else {
                        stringBuffer.append(signtext.get(8));
                    }
                }
                isBack = false;
                break;
            case R.id.tv_keyboard_9:
                if (tvKeyboard9.getText().toString().trim().equals("9")) {
                    editable.insert(start, "9");
                } else {
                    if (isEn9) {
                        chooseEn9(editable, start, R.array.keyboard_9);
                    } else {
                        stringBuffer.append(signtext.get(9));
                    }
                }
                isBack = false;

                break;
            // The mode key names the layout it switches to: 空格 makes it insert a space, En loads
            // English letters with multi-tap and English punctuation, and any other label loads
            // pinyin labels, Chinese punctuation and stringBuffer input.
            case R.id.tv_keyboard_mode:

                if (tvKeyboardMode.getText().toString().trim().equals("空格")) {
                    editable.insert(start, " ");
                } else if (tvKeyboardMode.getText().toString().trim().equals("En")) {
                    String[] en = mContext.getResources().getStringArray(R.array.en_text);
                    inittext(en);
                    signtext = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_en));
                    initSignsAdapter(mContext, signtext);
                    tvKeyboardMode.setText("中");
                    isEn9 = true;
                } else {
                    String[] chinese = mContext.getResources().getStringArray(R.array.pinyin_text);
                    inittext(chinese);
                    signtext = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_chinese));
                    initSignsAdapter(mContext, signtext);
                    tvKeyboardMode.setText("En");
                    isEn9 = false;
                }
                break;
            // * inserts *, 重输 drops the whole composition with its pick records and restores
            // Chinese punctuation, and any other label inserts 0.
            case R.id.tv_keyboard_reset:
                if (tvKeyboardReset.getText().toString().trim().equals("*")) {
                    editable.insert(start, "*");
                } else if (tvKeyboardReset.getText().toString().trim().equals("重输")) {
                    signtext = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_chinese));
                    initSignsAdapter(mContext, signtext);
                    if (stringBuffer != null && stringBuffer.length() > 0) {
                        stringBuffer.delete(0, stringBuffer.length());
                    }
                    handlewords.clear();
                    totallIndexs.clear();
                    handlePYs.clear();
                    tvKeyboardKeys.setText("");
                } else {
                    editable.insert(start, "0");
                }
                break;
            // A 0 label on the space key marks the digit labels, so number symbols open; otherwise
            // the mode label picks Chinese or English symbols. request9 is skipped for this key
            // because with a composition its response would refill the grid with candidates over
            // the symbols.
            case R.id.tv_keyboard_sign:
                if (tvKeyboardEspace.getText().toString().equals("0")) {
                    List<String> strings = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_num_more));
                    showWordsOrSigns("5", strings);

                } else if (tvKeyboardMode.getText().toString().equals("En")) {
                    List<String> strings = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_chinese_more));
                    showWordsOrSigns("1", strings);
                } else if (tvKeyboardMode.getText().toString().equals("中")) {
                    List<String> strings = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_en_more));
                    showWordsOrSigns("2", strings);
                }
                isBack = false;
                break;

            // As 空格 it commits the hanzi chosen plus the first candidate, then clears stringBuffer
            // and every pick record even when no candidates exist, so a composition without
            // candidates is dropped. As 0 it inserts a digit.
            case R.id.tv_keyboard_espace:
                if (tvKeyboardEspace.getText().toString().trim().equals("空格")) {
                    if (stringBuffer != null && stringBuffer.length() > 0) {
                        stringBuffer.delete(0, stringBuffer.length());
                        if (words != null && words.size() > 0) {
                            editable.insert(start, CommonUtil.getChinese(tvKeyboardKeys.getText().toString()) + words.get(0));
                        }
                        handlewords.clear();
                        totallIndexs.clear();
                        handlePYs.clear();
                        tvKeyboardKeys.setText("");
                        signtext = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_chinese));
                        initSignsAdapter(mContext, signtext);
                    } else {
                        editable.insert(start, " ");
                    }
                } else if (tvKeyboardEspace.getText().toString().trim().equals("0")) {
                    editable.insert(start, "0");
                }

                isBack = false;
                break;
            // Opening the grid starts pinyin mode with its labels; returning to 26 keys only swaps
            // visibility, leaving isnun and the grid labels as they were.
            case R.id.tv_switch_keyboard_type:

                if (!is9) {
                    llKeyboard9.setVisibility(VISIBLE);
                    keyboardView.setVisibility(GONE);
                    signtext = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_chinese));
                    initSignsAdapter(mContext, signtext);
                    String[] text = mContext.getResources().getStringArray(R.array.pinyin_text);
                    inittext(text);
                    is9 = true;
                    isEn9 = false;

                    tvSwitchKeyboardType.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_keyboard_key));
                } else {
                    llKeyboard9.setVisibility(GONE);
                    keyboardView.setVisibility(VISIBLE);
                    is9 = false;
                    tvSwitchKeyboardType.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_keyboard_9));
                }

                break;
            // A mode label other than En means English or digits: raw pending keys are inserted
            // and the done action fires in either case. With En the display is inserted without
            // apostrophes and every record cleared; the done action fires only when nothing was
            // pending.
            case R.id.tv_keyboard_done:
                if (!tvKeyboardMode.getText().toString().equals("En")) {
                    if (stringBuffer != null && stringBuffer.length() > 0) {
                        //表示为写入中-将我们的备用字母插入到光标处
                        editable.insert(start, stringBuffer.toString());
                        stringBuffer.delete(0, stringBuffer.length());
                    }
                    mEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
                } else {
                    if (stringBuffer != null && stringBuffer.length() > 0) {
                        //表示为写入中-将我们的备用字母插入到光标处
                        editable.insert(start, tvKeyboardKeys.getText().toString().replace("'", ""));
                        stringBuffer.delete(0, stringBuffer.length());
                        words.clear();
                        handlewords.clear();
                        totallIndexs.clear();
                        handlePYs.clear();
                        tvKeyboardKeys.setText("");
                    } else {
                        //表示无备用
                        if (words != null && words.size() > 0) {
                            words.clear();
                        }
                        mEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
                    }
                }

                // Afterwards the side column returns to the punctuation list of the current mode,
                // chosen as in backDeleteChinaWord.
                if (tvKeyboardMode.getText().toString().trim().equals("En")) {
                    signtext = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_chinese));
                } else if (tvKeyboardMode.getText().toString().trim().equals("中")) {
                    signtext = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_en));
                } else {
                    signtext = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_num));
                }
                initSignsAdapter(mContext, signtext);
                break;
            case R.id.tv_keyboard_num:
                // Switching to numbers inserts the hanzi picked so far and the first candidate at
                // the cursor.
                if (tvKeyboardNum.getText().toString().trim().equals("123")) {
                    if (stringBuffer != null && stringBuffer.length() > 0) {
                        stringBuffer.delete(0, stringBuffer.length());
                        if (words != null && words.size() > 0) {
                            editable.insert(start, CommonUtil.getChinese(tvKeyboardKeys.getText().toString()) + words.get(0));
                        }
                        handlewords.clear();
                        totallIndexs.clear();
                        handlePYs.clear();
                        tvKeyboardKeys.setText("");
                    }
                    // Whether or not anything was committed, the grid is relabelled for digits
                    // with number symbols.
                    String[] num = mContext.getResources().getStringArray(R.array.num_text);
                    inittext(num);
                    signtext = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_num));
                    initSignsAdapter(mContext, signtext);

                } else {
                    // Leaving digits clears isnun so the 26-key mode-change key opens digits
                    // again; the 26-key view comes back unless the grid is the chosen layout,
                    // which returns to pinyin labels.
                    isnun = false;
                    if (!is9) {
                        llKeyboard9.setVisibility(GONE);
                        keyboardView.setVisibility(VISIBLE);
                    } else {
                        String[] chinese = mContext.getResources().getStringArray(R.array.pinyin_text);
                        inittext(chinese);
                        signtext = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_chinese));
                        initSignsAdapter(mContext, signtext);
                    }

                }
                isBack = false;
                break;
        }
        // request9 runs after every other key so the composition area and candidates follow the
        // new stringBuffer.
        if (view.getId() != R.id.tv_keyboard_sign) {
            request9("");

        }

    }

    /**
     * Multi-tap letter entry. A repeat press cycles the underlined letter before the cursor
     * through the key's array, wrapping by num modulo its size; a new press makes the previous
     * character plain and inserts a new underlined letter. A runnable commits the letter 1000 ms
     * after the last press. Example with a three-entry array: four quick taps show entries 0, 1,
     * 2, 0.
     */
    private void chooseEn9(Editable editable, int start, int keyboard) {

        signtext = Arrays.asList(mContext.getResources().getStringArray(keyboard));
        // The pending commit is cancelled first so it cannot fire between this press's edits.
        if (runnable != null) handler.removeCallbacks(runnable);
        //1000ms内在原处再次点击同一按键，进行累加，否则，结束累加
        if (System.currentTimeMillis() - lastPressTime < 1000 && id == keyboard && start == lastStart) {
            Log.e("TAG222", editable.toString());

            // lastStart is the cursor just after the tentative letter, so a repeat needs the same
            // key, within 1000 ms, without the cursor having moved.
            num++;
            SpannableString clickString = getSpannableString(signtext.get(num % signtext.size()));
            if (start > 0) {
                editable.replace(start - 1, start, clickString);
            }
        } else {
            Log.e("TAG", editable.toString());
            // A new cycle starts from the first entry of the array.
            num = 0;
            // Deleting the character before the cursor and re-inserting it as a plain String drops
            // the underline span from the previous tentative letter, turning it into ordinary text.
            if (start > 0) {
                String str = editable.subSequence(start - 1, start).toString();
                editable.delete(start - 1, start);
                editable.insert(start - 1, str);
            }
            SpannableString clickString = getSpannableString(signtext.get(num % signtext.size()));
            // A new cycle inserts the tentative letter at the cursor.
            editable.insert(start, clickString);

        }
        // Read after the edit, so it points just past the underlined letter.
        int start1 = mEdit.getSelectionStart();
        String letter = signtext.get(num % signtext.size());
        // After 1000 ms with no press, the underlined letter before the cursor is swapped for a
        // plain copy and the cycle state is reset. The position and the letter are taken now, so
        // the runnable works on the cursor and the letter as they were at this press.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (start1 > 0) {
                    editable.replace(start1 - 1, start1, letter);
                }
                num = 0;
                runnable = null;
                id = 0;
            }


        };
        // id and lastStart let the next press recognise a repeat; lastPressTime is set last, after
        // this press's edits.
        id = keyboard;
        lastStart = start1;
        handler.postDelayed(runnable, 1000);

        lastPressTime = System.currentTimeMillis();
    }

    /**
     * Candidate refresh for the 9-key grid. With a composition it sends the keys past the last
     * hanzi offset and the syllables picked since then to chosePinYin9; the response redraws the
     * display as hanzi, underlined picks and the rest of the returned pinyin, sets the side column
     * to the pinyin choices, and rebuilds strip and grid. Without a composition it hides the
     * composition area, and from words_more also closes the open grid.
     */
    private void request9(final String from) {

        if (stringBuffer != null && stringBuffer.length() > 0) {
            String keysEn = "";
            final String hazi = CommonUtil.getChinese(tvKeyboardKeys.getText().toString());

            int indexhanzi = 0;
            if (totallIndexs.size() > 0) {
                indexhanzi = totallIndexs.get(totallIndexs.size() - 1);
            }
            // With no hanzi all keys are pending; otherwise the keys from the offset on, or none
            // if the offset reaches the end. Example: 6 keys and offset 4 send the last 2 keys.
            if (TextUtils.isEmpty(hazi)) {
                keysEn = stringBuffer.toString();
            } else {
                if (stringBuffer.length() > indexhanzi) {
                    keysEn = stringBuffer.toString().substring(indexhanzi);
                }
            }

            String sendpy = "";
            String chosePy = "";
            // Same syllable extraction as in the side-column click: the picks after the last hanzi
            // offset, or the whole newest chain when no hanzi was picked.
            if (handlePYs.size() > 0) {
                for (String handpy : handlePYs) {
                    if (totallIndexs.size() > 0 && handpy.replace("'", "").length() == totallIndexs.get(totallIndexs.size() - 1)) {
                        if (handlePYs.get(handlePYs.size() - 1).length() == handpy.length()) {
                            sendpy = handlePYs.get(handlePYs.size() - 1).replaceFirst(handpy, "");
                        } else {
                            sendpy = handlePYs.get(handlePYs.size() - 1).replaceFirst(handpy + "'", "");
                        }

                    } else if (totallIndexs.size() == 0) {
                        sendpy = handlePYs.get(handlePYs.size() - 1);
                    }
                    chosePy = sendpy.replace("'", "");

                }
            }


            SpannableString clickString = getSpannableString(chosePy);
            final String finalChosePy = chosePy;
            NetworkManager.chosePinYin9(keysEn, sendpy, new NetworkManager.ResposeBean<PinyinBean>() {
                @Override
                public void getBean(PinyinBean pinyinBean) {
                    words = pinyinBean.getHanzi();
                    indices = pinyinBean.getIndices();
                    String py = pinyinBean.getPinyin().replace("'", "").replace(",", "");
                    List<String> choices = pinyinBean.getChoices();
                    llKeyboardKeys.setVisibility(VISIBLE);
                    rlKeyboardHanzi.setVisibility(VISIBLE);
                    rlKeyboardMode.setVisibility(GONE);
                    if (!TextUtils.isEmpty(py)) {
                        // The display is redrawn only when the returned pinyin is at least as long
                        // as the picked part; otherwise the previous display stays.
                        if (py.length() >= finalChosePy.length()) {
                            tvKeyboardKeys.setText("");
                            tvKeyboardKeys.append(hazi);
                            tvKeyboardKeys.append(clickString);
                            tvKeyboardKeys.append(py.substring(finalChosePy.length()));
                        }
                    }
                    if (choices != null && choices.size() > 0) {
                        signtext = choices;
                    } else {
                        signtext = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_chinese));
                    }
                    initSignsAdapter(mContext, signtext);

                    initWordsAdapter(mContext, rcylKeyboard, words, indices, 1, "word");
                    setGridLayoutManager(words);
                    initWordsAdapter(mContext, rcylWordsMore, words, indices, 2, "word");


                }
            });
        } else {
            if (from.equals("words_more")) {
                if (llMoreWords.getVisibility() == VISIBLE) {
                    llMoreWords.setVisibility(GONE);
                    llKeyboard.setVisibility(VISIBLE);
                    // A mode label other than En or 中 leaves signtext as it was before the side
                    // column is rebuilt.
                    if (tvKeyboardMode.getText().toString().trim().equals("En")) {
                        signtext = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_chinese));
                    } else if (tvKeyboardMode.getText().toString().trim().equals("中")) {
                        signtext = Arrays.asList(mContext.getResources().getStringArray(R.array.sign_en));
                    }
                    initSignsAdapter(mContext, signtext);

                }
            }
            llKeyboardKeys.setVisibility(GONE);
            rlKeyboardHanzi.setVisibility(GONE);
            rlKeyboardMode.setVisibility(VISIBLE);
        }
    }


    /**
     * Swaps the grid panel in for the keyboard and fills it. Type word shows candidates with the
     * current indices and the 重输 and 单 controls; any other type is a symbol category code that
     * shows the category row with blank controls.
     */
    private void showWordsOrSigns(String type, List<String> strings) {

        if (llKeyboard.getVisibility() == VISIBLE) {
            llKeyboard.setVisibility(GONE);
            llMoreWords.setVisibility(VISIBLE);
        }
        setGridLayoutManager(strings);
        if (type.equals("word")) {
            recyleSignMode.setVisibility(GONE);
        } else {
            recyleSignMode.setVisibility(VISIBLE);
            String[] signsModes = mContext.getResources().getStringArray(R.array.sign_mode);
            initSignsModeAdapter(mContext, recyleSignMode, rcylWordsMore, signsModes, null, type);
        }
        // indices are passed for symbols too, but symbol picks only insert the item and never read
        // them.
        initWordsAdapter(mContext, rcylWordsMore, strings, indices, 2, type);

        if (!type.equals("word")) {
            tvWordsMoreReset.setText("");
            tvWordsMoreMode.setText(" ");
        } else {
            tvWordsMoreReset.setText("重输");
            tvWordsMoreMode.setText("单");
        }

    }

    /**
     * Shared click handler for the grid panel controls and the toolbar more button.
     */
    private void setOnClick(View view) {

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_words_more_back:
                        llMoreWords.setVisibility(GONE);
                        llKeyboard.setVisibility(VISIBLE);
                        break;
                    // Drops the composition and all pick records, empties words in place and
                    // notifies the current adapter, then shows the keyboard with the mode row.
                    case R.id.tv_words_more_reset:
                        if (stringBuffer.length() > 0) {
                            stringBuffer.delete(0, stringBuffer.length());
                        }
                        handlewords.clear();
                        totallIndexs.clear();
                        handlePYs.clear();
                        words.clear();
                        if (wordsAdapter != null) {
                            wordsAdapter.notifyDataSetChanged();
                        }
                        isBack = false;
                        tvKeyboardKeys.setText("");
                        llMoreWords.setVisibility(GONE);
                        llKeyboard.setVisibility(VISIBLE);
                        rlKeyboardHanzi.setVisibility(GONE);
                        rlKeyboardMode.setVisibility(VISIBLE);
                        break;
                    // Deletes through backEspace, then refreshes with from words_more so the open
                    // grid is refilled, or closed once the composition is empty.
                    case R.id.tv_wordsmore_delete:
                        backEspace(mEdit.getText(), mEdit.getSelectionStart());
                        if (!is9) {
                            requestHanzi("words_more");
                        } else {
                            request9("words_more");
                        }

                        break;
                    // With text in the display it opens the grid with the current candidates;
                    // otherwise it empties words and shows the mode row instead of the candidate
                    // row.
                    case R.id.tv_keyboard_more:
                        if (tvKeyboardKeys.getText().length() != 0) {
                            //表示为正在输入中
                            showWordsOrSigns("word", words);
                        } else {
                            words.clear();
                            rlKeyboardHanzi.setVisibility(GONE);
                            rlKeyboardMode.setVisibility(VISIBLE);
                        }

                        break;
                    // 单 filters the grid to single-character candidates, keeping each one's index
                    // from indices at the same position so a pick still knows how many letters it
                    // consumes; 全 shows the full list again.
                    case R.id.tv_words_more_mode:
                        if (tvWordsMoreMode.getText().toString().equals("单")) {
                            //表示要单个显示
                            List<String> oneStrings = new ArrayList<>();
                            List<Integer> indexs = new ArrayList<>();
                            for (int i = 0; i < words.size(); i++) {
                                if (words.get(i).length() == 1) {
                                    oneStrings.add(words.get(i));
                                    indexs.add(indices.get(i));
                                }
                            }
                            setGridLayoutManager(oneStrings);
                            initWordsAdapter(mContext, rcylWordsMore, oneStrings, indexs, 2, "word");
                            tvWordsMoreMode.setText("全");
                        } else {
                            //表示全部显示
                            setGridLayoutManager(words);
                            initWordsAdapter(mContext, rcylWordsMore, words, indices, 2, "word");
                            tvWordsMoreMode.setText("单");
                        }

                        break;
                }
            }
        });
    }

    /**
     * Relabels the grid from a label array of at least 14 entries: 0 to 9 the digit keys, 10
     * reset, 11 space, 12 mode, 13 the number key. The click handlers branch on these labels, so
     * the array loaded decides what each key does.
     */
    private void inittext(String[] text) {
        tvKeyboard0.setText(text[0]);
        tvKeyboard1.setText(text[1]);
        tvKeyboard2.setText(text[2]);
        tvKeyboard3.setText(text[3]);
        tvKeyboard4.setText(text[4]);
        tvKeyboard5.setText(text[5]);
        tvKeyboard6.setText(text[6]);
        tvKeyboard7.setText(text[7]);
        tvKeyboard8.setText(text[8]);
        tvKeyboard9.setText(text[9]);
        tvKeyboardReset.setText(text[10]);
        tvKeyboardEspace.setText(text[11]);
        tvKeyboardMode.setText(text[12]);
        tvKeyboardNum.setText(text[13]);

    }

}
