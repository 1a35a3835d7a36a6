/*
 * Binds a list of BaseResponse records into a RecyclerView, where every row is one container that
 * is emptied on each bind and refilled with a single card inflated from a layout chosen by the
 * record's type, answertype, srcid and nested fields. Type 1 records get a question bubble;
 * answers with ret 0 and a complete first answer get text, entity, dictionary, poetry, song or
 * nested-list cards; anything else falls back to a plain text card. Tapping card parts opens a
 * link in LinkingWebActivity and reports an analytics event, and each card's report view opens a
 * feedback popup sent through NetworkManager. Task answers also run a one-time action during
 * binding, then are stored again with flag "5". Every click handler captures the bound position
 * and checks it against the container's tag before acting.
 */
package com.example.pwx.demo.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.example.pwx.demo.LinkingWebActivity;
import com.example.pwx.demo.R;
import com.example.pwx.demo.SpeechInteractionApplication;
import com.example.pwx.demo.bean.AnswerBean;
import com.example.pwx.demo.bean.BaseResponse;
import com.example.pwx.demo.bean.PositionBean;
import com.example.pwx.demo.bean.ReturnMsgBean;
import com.example.pwx.demo.global.Contant;
import com.example.pwx.demo.network.NetworkManager;
import com.example.pwx.demo.network.NetworkResponseManager;
import com.example.pwx.demo.network.callback.DataCallBack;
import com.example.pwx.demo.utl.AppUtil;
import com.example.pwx.demo.utl.CommonUtil;
import com.example.pwx.demo.utl.GPS;
import com.example.pwx.demo.utl.GPSConverterUtils;
import com.example.pwx.demo.utl.HiAnalyticsUtil;
import com.example.pwx.demo.utl.LauchSysAppUtil;
import com.example.pwx.demo.utl.UriUtil;
import com.example.pwx.demo.utl.ViewUtil;
import com.example.pwx.demo.weixintool.WXUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * getItemViewType is not overridden, so every row shares one view type and one holder class; rows
 * differ only by the card that onBindViewHolder inflates into the holder's container.
 */
public class InterlocutionContentAdapter extends RecyclerView.Adapter<InterlocutionContentAdapter.InterlocutionContentViewHolder> {
    /**
     * Used for inflation, Glide requests, resources and starting activities. The link-opening
     * click paths cast it to Activity, so those paths only work when the adapter is built with an
     * Activity.
     */
    private Context context;
    /**
     * The constructor stores the caller's list itself, not a copy, so the caller and this adapter
     * see the same entries and addItem appends to that shared list.
     */
    List<BaseResponse> contents;

    public InterlocutionContentAdapter(Context context, List<BaseResponse> contents) {
        this.context = context;
        this.contents = contents;
    }

    /**
     * Every row inflates the same item layout; the card content is added later, during binding.
     */
    @NonNull
    @Override
    public InterlocutionContentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the holder
        // then binds the ll_query_content container that every bind refills.
        InterlocutionContentViewHolder holder = new InterlocutionContentViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_interlocution_content, viewGroup, false));
        return holder;
    }

    /**
     * Picks exactly one card per record through a nested chain of checks on type, answertype,
     * srcid and the first answer element, inflates it into the cleared container, fills it, and
     * wires its click and report listeners. Task answers additionally launch an action here, so
     * binding is not free of side effects.
     */
    @Override
    public void onBindViewHolder(@NonNull InterlocutionContentViewHolder interlocutionContentViewHolder, int i) {
        // The whole body is guarded so a runtime failure (a null field, an empty sub-list, a
        // non-numeric value) is logged instead of crashing the list; the row then keeps whatever
        // views were added before the throw, possibly with no listeners wired yet.
        try {
            BaseResponse result = contents.get(i);
            LayoutInflater inflater = LayoutInflater.from(context);
            // The tag records which position this holder now shows; every listener set below
            // compares its captured position against this tag before acting.
            interlocutionContentViewHolder.llQueryContent.setTag(i);
            // Holders are reused, so the previous card must be removed before adding a new one;
            // otherwise cards would stack. Clearing first also means the findViewById calls below
            // can only find views of the card inflated in this bind.
            interlocutionContentViewHolder.llQueryContent.removeAllViews();
            // A null record, or one whose content is null, leaves the row empty once cleared.
            if (result == null || contents.get(i).getContent() == null)
                return;
            // Type 1 marks the user's own query, shown as a question bubble with its content
            // trimmed.
            if (result.getType() == 1) {
                // inflate with a non-null root attaches the layout to that root and returns the
                // root, so findViewById here searches the container that now holds only this
                // bubble.
                TextView tvQuestionContent = inflater.inflate(R.layout.view_ask_card_style, interlocutionContentViewHolder.llQueryContent).
                        findViewById(R.id.question_msg);
                tvQuestionContent.setText(contents.get(i).getContent().trim());
            } else {
                // An answer card is chosen only when ret is 0, answertype and srcid are non-null,
                // and the answer list has at least one element; otherwise the plain text fallback
                // at the end shows getContent().
                if (result.getRet() == 0 && result.getAnswertype() != null && result.getAnswer() != null && result.getAnswer().size() > 0
                        && result.getAnswertype() != null && result.getSrcid() != null) {
                    // Text answers: srcid picks the layout, and the first answer element supplies
                    // the text.
                    if (result.getAnswertype().equals("text")) {
                        if (result.getSrcid().equals("4000")) {
                            // A show_flag of 1 gives a simple text card; any other value shows the
                            // question and answer pair taken from the first element.
                            if (result.getAnswer().get(0).getShow_flag() == 1) {
                                // As with every inflate call below, the returned view is the
                                // container, not the card; reportResult looks up the report button
                                // inside it.
                                View view = inflater.inflate(R.layout.view_text_card_style, interlocutionContentViewHolder.llQueryContent);
                                TextView tvAnswerMsg = view.findViewById(R.id.tv_answer_msg);
                                // Concatenating an empty string makes a null text show as the
                                // letters null rather than an empty view.
                                tvAnswerMsg.setText(result.getAnswer().get(0).getText() + "");
                                // Tapping the text opens the first answer's link, if it has one,
                                // and sends the click analytics event.
                                onClickListener(interlocutionContentViewHolder, i, result, tvAnswerMsg);
                                reportResult(interlocutionContentViewHolder, i, result, view);
                            } else {
                                View view = inflater.inflate(R.layout.view_ask_answer_card_style, interlocutionContentViewHolder.llQueryContent);
                                TextView tvAsk = view.findViewById(R.id.tv_ask_entity);
                                TextView tvAnswer = view.findViewById(R.id.tv_answer_entity);
                                // Each line is prefixed with the label in its string literal; a
                                // null question or text shows as null.
                                tvAsk.setText("问：" + result.getAnswer().get(0).getQuestion());
                                tvAnswer.setText("答：" + result.getAnswer().get(0).getText());
                                onClickListener(interlocutionContentViewHolder, i, result, tvAnswer);
                                reportResult(interlocutionContentViewHolder, i, result, view);
                                // Taps anywhere on the content area behave the same as taps on the
                                // answer text.
                                RelativeLayout answerContent = view.findViewById(R.id.rl_answer_content);
                                onClickListener(interlocutionContentViewHolder, i, result, answerContent);
                            }
                        } else if (result.getSrcid().equals("1959") || result.getSrcid().equals("1992") || result.getSrcid().equals("1101")) {
                            View view = inflater.inflate(R.layout.view_text_card_style, interlocutionContentViewHolder.llQueryContent);
                            TextView tvAnswerMsg = view.findViewById(R.id.tv_answer_msg);
                            // New RelativeLayout params replace whatever params the layout gave
                            // this view, so positioning rules set for it in the XML no longer
                            // apply.
                            tvAnswerMsg.setLayoutParams(new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                            tvAnswerMsg.setText(result.getAnswer().get(0).getText() + "");
                            onClickListener(interlocutionContentViewHolder, i, result, tvAnswerMsg);
                            reportResult(interlocutionContentViewHolder, i, result, view);
                        } else {
                            View view = inflater.inflate(R.layout.view_text_card_style, interlocutionContentViewHolder.llQueryContent);
                            TextView tvAnswerMsg = view.findViewById(R.id.tv_answer_msg);
                            tvAnswerMsg.setText(result.getAnswer().get(0).getText() + "");
                            onClickListener(interlocutionContentViewHolder, i, result, tvAnswerMsg);
                            reportResult(interlocutionContentViewHolder, i, result, view);
                        }
                    } else if (result.getAnswertype().equals("entity") && result.getAnswer().size() > 0) {
                        if (result.getSrcid().equals("1100")) {
                            // Song card: the song name comes from getEntityBean, and the album,
                            // release-date, artist and image rows are only made visible when the
                            // matching data is present.
                            View view = inflater.inflate(R.layout.view_single_song_card_style, interlocutionContentViewHolder.llQueryContent);
                            TextView tvSongName = view.findViewById(R.id.tv_song_name);
                            TextView tvAlum = view.findViewById(R.id.tv_song_ablum);
                            TextView tvSonger = view.findViewById(R.id.tv_song_songer);
                            TextView tvReleate = view.findViewById(R.id.tv_song_releate);
                            LinearLayout llSongAblum = view.findViewById(R.id.ll_song_ablum);
                            LinearLayout llSongReleate = view.findViewById(R.id.ll_song_releate);
                            LinearLayout llSonger = view.findViewById(R.id.ll_song_songer);
                            ImageView imagAnswer = view.findViewById(R.id.image_answer);
                            tvSongName.setText(result.getAnswer().get(0).getEntityBean() + "");
                            onClickListener(interlocutionContentViewHolder, i, result, tvSongName);
                            // Only the first album and the first artist are shown, even when the
                            // lists hold more.
                            if (result.getAnswer().get(0).getAlbumList() != null && result.getAnswer().get(0).getAlbumList().size() > 0) {
                                llSongAblum.setVisibility(View.VISIBLE);
                                tvAlum.setText(result.getAnswer().get(0).getAlbumList().get(0) + "");
                                onClickListener(interlocutionContentViewHolder, i, result, tvAlum);
                            }
                            if (!TextUtils.isEmpty(result.getAnswer().get(0).getReleasedate())) {
                                llSongReleate.setVisibility(View.VISIBLE);
                                tvReleate.setText(result.getAnswer().get(0).getReleasedate() + "");
                                onClickListener(interlocutionContentViewHolder, i, result, tvReleate);
                            }

                            if (result.getAnswer().get(0).getArtistList() != null && result.getAnswer().get(0).getArtistList().size() > 0) {
                                llSonger.setVisibility(View.VISIBLE);
                                tvSonger.setText(result.getAnswer().get(0).getArtistList().get(0) + "");
                                onClickListener(interlocutionContentViewHolder, i, result, tvSonger);
                            }
                            // The image view is revealed only for a non-empty URL; placeholder,
                            // error and fallback all use ic_log, so the view never stays blank
                            // while loading or after a failure.
                            if (!TextUtils.isEmpty(result.getAnswer().get(0).getImg())) {
                                imagAnswer.setVisibility(View.VISIBLE);
                                Glide.with(context).load(result.getAnswer().get(0).getImg()).apply(new RequestOptions()
                                        .placeholder(R.mipmap.ic_log) //图片加载出来前，显示的图片
                                        .error(R.mipmap.ic_log) //图片加载失败后，显示的图片
                                        .fallback(R.mipmap.ic_log)).into(imagAnswer);
                            }
                            reportResult(interlocutionContentViewHolder, i, result, view);
                            RelativeLayout answerContent = view.findViewById(R.id.rl_answer_content);
                            onClickListener(interlocutionContentViewHolder, i, result, answerContent);
                        } else if (result.getSrcid().equals("1300")) {
                            // For srcid 1300 the getChinese() type selects one of four layouts; a
                            // type that matches none of them inflates nothing, leaving the row
                            // empty.
                            if (result.getAnswer().get(0) != null && result.getAnswer().get(0).getChinese() != null && result.getAnswer().get(0).getChinese().getType() != null && result.getAnswer().get(0).getChinese().getType().equals("字")) {
                                View view = inflater.inflate(R.layout.view_word_character_card_style, interlocutionContentViewHolder.llQueryContent);
                                TextView tvAnswerSound = view.findViewById(R.id.tv_answer_sound);
                                TextView tvAnswerNum = view.findViewById(R.id.tv_answer_stroke_number);
                                TextView tvAnswerStrokeOrder = view.findViewById(R.id.tv_answer_strokeorder);
                                TextView tvAnswerMeaning = view.findViewById(R.id.tv_answer_meaning);
                                ImageView imagAnswer = view.findViewById(R.id.image_answer);
                                // Only the first yinyi entry is shown. An empty yinyi list throws
                                // here, and the catch at the end leaves this card inflated but
                                // unfilled, with no report or click listeners wired.
                                tvAnswerSound.setText("音:" + result.getAnswer().get(0).getChinese().getYinyi().get(0).getSound());
                                tvAnswerNum.setText("笔画数:" + result.getAnswer().get(0).getChinese().getNum());
                                tvAnswerStrokeOrder.setText("笔顺:" + result.getAnswer().get(0).getChinese().getStroke());
                                tvAnswerMeaning.setText("义:" + result.getAnswer().get(0).getChinese().getYinyi().get(0).getMeaning());
                                // This URL is not checked first: Glide shows the fallback image
                                // for a null model and the error image for a failed load.
                                Glide.with(context).load(result.getAnswer().get(0).getImg()).apply(new RequestOptions()
                                        .placeholder(R.mipmap.ic_log) //图片加载出来前，显示的图片
                                        .error(R.mipmap.ic_log) //图片加载失败后，显示的图片
                                        .fallback(R.mipmap.ic_log)).into(imagAnswer);
                                reportResult(interlocutionContentViewHolder, i, result, view);
                                RelativeLayout answerContent = view.findViewById(R.id.rl_answer_content);
                                onClickListener(interlocutionContentViewHolder, i, result, answerContent);
                            } else if (result.getAnswer().get(0) != null && result.getAnswer().get(0).getChinese() != null && result.getAnswer().get(0).getChinese().getType() != null && result.getAnswer().get(0).getChinese().getType().equals("笔顺")) {
                                View view = inflater.inflate(R.layout.view_word_character_card_style, interlocutionContentViewHolder.llQueryContent);
                                TextView tvAnswerSound = view.findViewById(R.id.tv_answer_sound);
                                TextView tvAnswerNum = view.findViewById(R.id.tv_answer_stroke_number);
                                TextView tvAnswerStrokeOrder = view.findViewById(R.id.tv_answer_strokeorder);
                                TextView tvAnswerMeaning = view.findViewById(R.id.tv_answer_meaning);
                                ImageView imagAnswer = view.findViewById(R.id.image_answer);
                                tvAnswerSound.setText("音:" + result.getAnswer().get(0).getChinese().getYinyi().get(0).getSound());
                                tvAnswerNum.setText("笔画数:" + result.getAnswer().get(0).getChinese().getNum());
                                tvAnswerStrokeOrder.setText("笔顺:" + result.getAnswer().get(0).getChinese().getStroke());
                                Glide.with(context).load(result.getAnswer().get(0).getChinese().getImg()).apply(new RequestOptions()
                                        .placeholder(R.mipmap.ic_log) //图片加载出来前，显示的图片
                                        .error(R.mipmap.ic_log) //图片加载失败后，显示的图片
                                        .fallback(R.mipmap.ic_log)).into(imagAnswer);
                                reportResult(interlocutionContentViewHolder, i, result, view);
                                RelativeLayout answerContent = view.findViewById(R.id.rl_answer_content);
                                onClickListener(interlocutionContentViewHolder, i, result, answerContent);
                            } else if (result.getAnswer().get(0) != null && result.getAnswer().get(0).getChinese() != null && result.getAnswer().get(0).getChinese().getType() != null && result.getAnswer().get(0).getChinese().getType().equals("词")) {
                                View view = inflater.inflate(R.layout.view_terms_character_card_style, interlocutionContentViewHolder.llQueryContent);
                                TextView tvAnswerTitle = view.findViewById(R.id.tv_answer_title);
                                TextView tvAnswerSound = view.findViewById(R.id.tv_answer_sound);
                                TextView tvAnswerMeaning = view.findViewById(R.id.tv_answer_meaning);
                                if (result.getAnswer().get(0).getChinese() != null) {
                                    if (result.getAnswer().get(0).getChinese().getYinyi() != null && result.getAnswer().get(0).getChinese().getYinyi().size() > 0) {
                                        tvAnswerSound.setText("读音:" + result.getAnswer().get(0).getChinese().getYinyi().get(0).getSound());
                                        tvAnswerMeaning.setText("解释:" + result.getAnswer().get(0).getChinese().getYinyi().get(0).getMeaning());
                                        tvAnswerTitle.setText(result.getAnswer().get(0).getEntityBean() + "");
                                    }
                                }
                                reportResult(interlocutionContentViewHolder, i, result, view);
                                RelativeLayout answerContent = view.findViewById(R.id.rl_answer_content);
                                onClickListener(interlocutionContentViewHolder, i, result, answerContent);

                            } else if (result.getAnswer().get(0) != null && result.getAnswer().get(0).getChinese() != null && result.getAnswer().get(0).getChinese().getType() != null && result.getAnswer().get(0).getChinese().getType().equals("poetry")) {
                                View view = inflater.inflate(R.layout.view_poetry_character_card_style, interlocutionContentViewHolder.llQueryContent);
                                TextView tvAnswerTitle = view.findViewById(R.id.tv_answer_title);
                                TextView tvAnswerAuthor = view.findViewById(R.id.tv_answer_author);
                                TextView tvAnswerContent = view.findViewById(R.id.tv_answer_content);
                                tvAnswerAuthor.setText(result.getAnswer().get(0).getChinese().getAuthor());
                                String content = result.getAnswer().get(0).getEntityBean();
                                // Only the first occurrence of the query is highlighted. Example:
                                // content abcdef with query cd gives index 2, so ab is appended
                                // plain, cd in red through getSpannableString, and ef through
                                // substring(4).
                                if (content.indexOf(result.getQuery()) >= 0) {
                                    tvAnswerContent.append(content.substring(0, content.indexOf(result.getQuery())));
                                    tvAnswerContent.append(getSpannableString(result.getQuery()));
                                    tvAnswerContent.append(content.substring(content.indexOf(result.getQuery()) + result.getQuery().length()));
                                } else {
                                    // When the verse does not contain the query, it is shown
                                    // unchanged.
                                    tvAnswerContent.setText(content);
                                }
                                tvAnswerTitle.setText(result.getAnswer().get(0).getChinese().getTitle());
                                reportResult(interlocutionContentViewHolder, i, result, view);
                                RelativeLayout answerContent = view.findViewById(R.id.rl_answer_content);
                                onClickListener(interlocutionContentViewHolder, i, result, answerContent);
                            }
                        } else {
                            // Generic entity card: the name is always set, while description and
                            // image appear only when non-empty, and each visible text is
                            // clickable.
                            View view = inflater.inflate(R.layout.view_character_card_style, interlocutionContentViewHolder.llQueryContent);
                            TextView tvAnswer = view.findViewById(R.id.tv_anser_entity);
                            TextView tvAnswerDec = view.findViewById(R.id.tv_answer_dec);
                            ImageView imagAnswer = view.findViewById(R.id.image_answer);
                            tvAnswer.setText(result.getAnswer().get(0).getEntityBean() + "");
                            onClickListener(interlocutionContentViewHolder, i, result, tvAnswer);
                            if (!TextUtils.isEmpty(result.getAnswer().get(0).getDesc())) {
                                tvAnswerDec.setVisibility(View.VISIBLE);
                                tvAnswerDec.setText(result.getAnswer().get(0).getDesc() + "");
                                onClickListener(interlocutionContentViewHolder, i, result, tvAnswerDec);
                            }
                            if (!TextUtils.isEmpty(result.getAnswer().get(0).getImg())) {
                                imagAnswer.setVisibility(View.VISIBLE);
                                Glide.with(context).load(result.getAnswer().get(0).getImg()).apply(new RequestOptions()
                                        .placeholder(R.mipmap.ic_log) //图片加载出来前，显示的图片
                                        .error(R.mipmap.ic_log) //图片加载失败后，显示的图片
                                        .fallback(R.mipmap.ic_log)).into(imagAnswer);
                            }
                            reportResult(interlocutionContentViewHolder, i, result, view);
                            RelativeLayout answerContent = view.findViewById(R.id.rl_answer_content);
                            onClickListener(interlocutionContentViewHolder, i, result, answerContent);
                        }
                    } else if (result.getAnswertype().equals("answer")) {
                        // A task answer shows its content as a titled text card and may also run
                        // an action during binding.
                        if (result.getSource() != null && result.getSource().equals("task")) {
                            View view = inflater.inflate(R.layout.view_text_title_card_style, interlocutionContentViewHolder.llQueryContent);
                            TextView tvAnswerMsg = view.findViewById(R.id.tv_answer_msg);
                            // The text comes from the record's own content, not from the answer
                            // list.
                            tvAnswerMsg.setText(contents.get(i).getContent().trim());
                            reportResult(interlocutionContentViewHolder, i, result, view);
                            // A task runs only when the first answer, its task value and its task
                            // type are all non-null; otherwise only the text card is shown.
                            if (result.getAnswer() != null && result.getAnswer().get(0) != null && result.getAnswer().get(0).getTaskvalue() != null && result.getAnswer().get(0).getTaskvalue().getTask_type() != null) {
                                // Flag "5" marks a task that has already run. A missing flag or
                                // any other value lets it run, and the record is rewritten with
                                // flag "5" below, so rebinding or scrolling back does not launch
                                // it again.
                                if ((result.getAnswer().get(0).getTaskvalue().getFlag() == null || !result.getAnswer().get(0).getTaskvalue().getFlag().equals("5"))){
                                    // Contant.isNav is set before the switch, for every task type
                                    // including unknown ones.
                                    Contant.isNav = true;
                                    // The type is trimmed so that surrounding spaces in the
                                    // response still match a case.
                                    switch (result.getAnswer().get(0).getTaskvalue().getTask_type().trim()) {
                                        case "wechat_send_msg":
                                            // If the app name resolves to a package, the message
                                            // and recipient go to WXUtil.sendMessageToWX;
                                            // otherwise NetworkResponseManager.launchapp is called
                                            // with an empty first argument and the same app name.
                                            if (!TextUtils.isEmpty(AppUtil.getAppPackageName("微信"))) {
                                                WXUtil.sendMessageToWX(result.getAnswer().get(0).getTaskvalue().getWechat_msg(), result.getAnswer().get(0).getTaskvalue().getWechat_to());
                                            } else {
                                                NetworkResponseManager.launchapp(context, "", "微信");
                                            }
                                            break;
                                        case "alarm_clock":
                                            // An empty hour or minute defaults to 0 and an empty
                                            // flag to "0". Example: hour 7 with an empty minute
                                            // gives 7:00. A non-numeric value throws
                                            // NumberFormatException, caught at the end, which also
                                            // skips the flag update, so the task is tried again on
                                            // the next bind.
                                            int hour = TextUtils.isEmpty(result.getAnswer().get(0).getTaskvalue().getHour()) ? 0 : Integer.valueOf(result.getAnswer().get(0).getTaskvalue().getHour());
                                            int mint = TextUtils.isEmpty(result.getAnswer().get(0).getTaskvalue().getMinute()) ? 0 : Integer.valueOf(result.getAnswer().get(0).getTaskvalue().getMinute());
                                            String flag = TextUtils.isEmpty(result.getAnswer().get(0).getTaskvalue().getFlag()) ? "0" : result.getAnswer().get(0).getTaskvalue().getFlag();
                                            // The label string, hour, minute and flag are passed
                                            // unchanged to LauchSysAppUtil.createAlarm.
                                            LauchSysAppUtil.createAlarm(context, "闹钟", hour, mint, flag);
                                            break;
                                        case "flight_ticket_book":
                                            // Departure city, arrival city and date are
                                            // concatenated into the query without URL encoding;
                                            // the last argument is the app name handed to
                                            // UriUtil.openAPP.
                                            UriUtil.openAPP(context, "https://touch.qunar.com/ncs/page/flightlist?depCity=" +
                                                    result.getAnswer().get(0).getTaskvalue().getDepCity() + "&arrCity=" +
                                                    result.getAnswer().get(0).getTaskvalue().getArrCity() + "&goDate=" +
                                                    result.getAnswer().get(0).getTaskvalue().getGoDate() + "&from=touch_index_search&child=0&baby=0&cabinType=0", "去哪儿旅行");
                                            break;
                                        case "reserve_hotel":
                                            // A hotel search only happens when AppUtil returns a
                                            // location. With none, this case does nothing, but the
                                            // record is still marked done below.
                                            Location location = new AppUtil(context).getBestLocation(null);
                                            if (location != null) {
                                                // This literal city value selects a search URL built
                                                // from the check-in date alone, with empty latitude
                                                // and longitude parameters.
                                                if (result.getAnswer().get(0).getTaskvalue().getHotel_city().equals("我的位置")) {
                                                    UriUtil.openAPP(context, "https://touch.qunar.com/h5/client?type=0&sScheme=0&scheme=hotel%2Fsearch%3FFromDate%3D"
                                                            + result.getAnswer().get(0).getTaskvalue().getCheck_in_date() + "%26toDate%3D%26currLatitude%3D%26currLongitude%3D%26", "去哪儿旅行");
                                                } else {
                                                    // Without a star rating, the list URL carries the
                                                    // city and the check-in and check-out dates with an
                                                    // empty extra parameter.
                                                    if (TextUtils.isEmpty(result.getAnswer().get(0).getTaskvalue().getHotel_stars())) {
                                                        UriUtil.openAPP(context, "https://touch.qunar.com/hotellist?city=" +
                                                                        result.getAnswer().get(0).getTaskvalue().getHotel_city() + "&location=&checkInDate="
                                                                        + result.getAnswer().get(0).getTaskvalue().getCheck_in_date() + "&checkOutDate="
                                                                        + result.getAnswer().get(0).getTaskvalue().getCheck_out_date() + "&keywords=&extra=",
                                                                "去哪儿旅行");
                                                    } else{
                                                        // An unmatched star name leaves it at "0".
                                                        String hotelStar = "0";
                                                        String hotel_stars = result.getAnswer().get(0).getTaskvalue().getHotel_stars();
                                                        // Star names map to the digits 1 to 5, and the digit
                                                        // goes into extra as a percent-encoded JSON object
                                                        // with key L; five stars, for example, gives
                                                        // %7B"L"%3A"5"%7D.
                                                        switch (hotel_stars) {
                                                            case "五星":
                                                                hotelStar = "5";
                                                                break;
                                                            case "四星":
                                                                hotelStar = "4";
                                                                break;
                                                            case "一星":
                                                                hotelStar = "1";
                                                                break;
                                                            case "二星":
                                                                hotelStar = "2";
                                                                break;
                                                            case "三星":
                                                                hotelStar = "3";
                                                                break;
                                                        }
                                                        UriUtil.openAPP(context, "https://touch.qunar.com/hotellist?city=" +
                                                                        result.getAnswer().get(0).getTaskvalue().getHotel_city() + "&location=&checkInDate="
                                                                        + result.getAnswer().get(0).getTaskvalue().getCheck_in_date() + "&checkOutDate="
                                                                        + result.getAnswer().get(0).getTaskvalue().getCheck_out_date() + "&keywords=&extra=%7B\"L\"%3A\"" + hotelStar + "\"%7D",
                                                                "去哪儿旅行");
                                                    }
                                                }
                                            }
                                            break;
                                        case "xiecheng_travel":
                                            // Destination, travel type and departure city are
                                            // concatenated unencoded into the tour list URL.
                                            UriUtil.openAPP(context, "https://m.ctrip.com/webapp/vacations/tour/list?kwd=" +
                                                    result.getAnswer().get(0).getTaskvalue().getDestination() + "&searchtype=" + result.getAnswer().get(0).getTaskvalue().getTravel_type()
                                                    + "&scity=" + result.getAnswer().get(0).getTaskvalue().getDeparture_city(), "携程");
                                            break;
                                        case "meituan_service":
                                            StringBuffer stringBuffer = new StringBuffer();
                                            // Each of these three values may be null; string
                                            // concatenation in the URL below writes a null as the
                                            // text null.
                                            String cid = result.getAnswer().get(0).getTaskvalue().getService_id();
                                            String bid = result.getAnswer().get(0).getTaskvalue().getService_area();
                                            String sid = result.getAnswer().get(0).getTaskvalue().getSort_type();
                                            if (!TextUtils.isEmpty(cid)) {
                                                stringBuffer.append(cid);
                                            } else if (!TextUtils.isEmpty(bid)) {
                                                stringBuffer.append("&");
                                                stringBuffer.append(bid);
                                            } else if (!TextUtils.isEmpty(sid)) {
                                                stringBuffer.append("&");
                                                stringBuffer.append(sid);
                                            }
                                            // The service city is the path segment, and cid, bid
                                            // and sid follow as query parameters in that order.
                                            UriUtil.openAPP(context, "https://i.meituan.com/" + result.getAnswer().get(0).getTaskvalue().getService_city() + "/all/?cid=" +
                                                    cid + "&bid=" + bid + "&sid=" + sid + "&cateType=poi&stid_b=1", "美团");
                                            break;
                                        case "alipay_service":
                                            // A null or "0" app id opens the bare scheme; any
                                            // other id is started through platformapi/startapp.
                                            if (result.getAnswer().get(0).getTaskvalue().getApp_id() == null || result.getAnswer().get(0).getTaskvalue().getApp_id().equals("0")) {
                                                UriUtil.openAPP(context, "alipays://", "支付宝");
                                            } else {
                                                UriUtil.openAPP(context, "alipays://platformapi/startapp?appId=" + result.getAnswer().get(0).getTaskvalue().getApp_id(), "支付宝");
                                            }
                                            break;
                                        case "take_taxi":
                                            // The destination is resolved asynchronously by
                                            // NetworkManager.getPosition with a fixed city
                                            // argument. The switch does not wait, so the record is
                                            // marked done below whether or not the lookup later
                                            // succeeds.
                                            NetworkManager.getPosition(result.getAnswer().get(0).getTaskvalue().getDestination(), "深圳市", new Callback<PositionBean>() {
                                                @Override
                                                public void onResponse(Call<PositionBean> call, Response<PositionBean> response) {
                                                    // Only a non-null body with status OK is used; its
                                                    // latitude and longitude are converted by
                                                    // GPSConverterUtils.bd09_To_Gcj02 before being
                                                    // placed as dlat and dlon in the ride URI.
                                                    if (response.body() != null && response.body().getStatus().equals("OK")) {
                                                        GPS gps = GPSConverterUtils.bd09_To_Gcj02(response.body().getResult().getLocation().getLat(), response.body().getResult().getLocation().getLng());
                                                        UriUtil.openAPP(context, "OneTravel://dache/sendorder?dlat=" + gps.getLat() + "&dlon=" + gps.getLon() + "&source=gs-openapi", "滴滴");
                                                    }
                                                }

                                                // A failed lookup is ignored: no app is opened and
                                                // nothing is shown.
                                                @Override
                                                public void onFailure(Call<PositionBean> call, Throwable t) {
                                                }
                                            });
                                            break;
                                        // Unknown task types do nothing here but still reach the
                                        // flag update.
                                        default:
                                            break;
                                    }
                                    // The stored record is replaced: it is deleted, its first
                                    // answer's task value gets flag "5", and it is inserted again,
                                    // so a record reloaded through the DAO is not run a second
                                    // time. The in-memory object also carries flag "5", so
                                    // rebinding this row skips the switch.
                                    SpeechInteractionApplication.getContext().getDaoSession().getBaseResponseDao().delete(result);
                                    result.getAnswer().get(0).getTaskvalue().setFlag("5");
                                    SpeechInteractionApplication.getContext().getDaoSession().getBaseResponseDao().insert(result);
                                }

                            }
                        } else {
                            // Non-task answers: srcid 3000 gets a card whose title, value,
                            // description and image each appear only when non-empty; any other
                            // srcid gets the generic entity card headed by the value.
                            if (result.getSrcid().equals("3000")) {
                                View view = inflater.inflate(R.layout.view_semirror_character_card_style, interlocutionContentViewHolder.llQueryContent);
                                TextView tvtitle = view.findViewById(R.id.tv_anser_title);
                                ImageView imagAnswer = view.findViewById(R.id.image_answer);
                                TextView tvAnswerDec = view.findViewById(R.id.tv_answer_dec);
                                TextView tvAnswerValue = view.findViewById(R.id.tv_answer_value);
                                if (!TextUtils.isEmpty(result.getAnswer().get(0).getTitle())) {
                                    tvtitle.setVisibility(View.VISIBLE);
                                    tvtitle.setText(result.getAnswer().get(0).getTitle());
                                    onClickListener(interlocutionContentViewHolder, i, result, tvtitle);
                                }
                                if (!TextUtils.isEmpty(result.getAnswer().get(0).getValue())) {
                                    tvAnswerValue.setVisibility(View.VISIBLE);
                                    tvAnswerValue.setText(result.getAnswer().get(0).getValue() + "");
                                    onClickListener(interlocutionContentViewHolder, i, result, tvAnswerValue);
                                }
                                if (!TextUtils.isEmpty(result.getAnswer().get(0).getDesc())) {
                                    tvAnswerDec.setVisibility(View.VISIBLE);
                                    tvAnswerDec.setText(result.getAnswer().get(0).getDesc() + "");
                                    onClickListener(interlocutionContentViewHolder, i, result, tvAnswerDec);
                                }
                                if (!TextUtils.isEmpty(result.getAnswer().get(0).getImg())) {
                                    imagAnswer.setVisibility(View.VISIBLE);
                                    // This load uses asBitmap with a listener that only logs.
                                    // onLoadFailed also sets ic_log directly, and both callbacks
                                    // return false, so Glide still applies its own error image or
                                    // delivers the bitmap to the view.
                                    Glide.with(context).asBitmap().load(result.getAnswer().get(0).getImg()).listener(new RequestListener() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                            Log.e("TAG", "onException: " + e.toString() + "  model:" + model +
                                                    " isFirstResource: " + isFirstResource);
                                            imagAnswer.setImageResource(R.mipmap.ic_log);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                            Log.e("TAG", "model:" + model + " isFirstResource: " + isFirstResource + "--" + resource + "--" + target +
                                                    "--" + dataSource);
                                            return false;
                                        }
                                    }).apply(new RequestOptions()
                                            .placeholder(R.mipmap.ic_log) //图片加载出来前，显示的图片
                                            .error(R.mipmap.ic_log) //图片加载失败后，显示的图片
                                            .fallback(R.mipmap.ic_log)).into(imagAnswer);
                                }
                                reportResult(interlocutionContentViewHolder, i, result, view);
                                RelativeLayout answerContent = view.findViewById(R.id.rl_answer_content);
                                onClickListener(interlocutionContentViewHolder, i, result, answerContent);
                            } else {
                                // Same layout as the entity card, but the headline is getValue
                                // rather than getEntityBean.
                                View view = inflater.inflate(R.layout.view_character_card_style, interlocutionContentViewHolder.llQueryContent);
                                TextView tvAnswer = view.findViewById(R.id.tv_anser_entity);
                                TextView tvAnswerDec = view.findViewById(R.id.tv_answer_dec);
                                ImageView imagAnswer = view.findViewById(R.id.image_answer);
                                tvAnswer.setText(result.getAnswer().get(0).getValue() + "");
                                onClickListener(interlocutionContentViewHolder, i, result, tvAnswer);
                                if (!TextUtils.isEmpty(result.getAnswer().get(0).getDesc())) {
                                    tvAnswerDec.setVisibility(View.VISIBLE);
                                    tvAnswerDec.setText(result.getAnswer().get(0).getDesc() + "");
                                    onClickListener(interlocutionContentViewHolder, i, result, tvAnswerDec);
                                }
                                if (!TextUtils.isEmpty(result.getAnswer().get(0).getImg())) {
                                    imagAnswer.setVisibility(View.VISIBLE);
                                    Glide.with(context).load(result.getAnswer().get(0).getImg()).apply(new RequestOptions()
                                            .placeholder(R.mipmap.ic_log) //图片加载出来前，显示的图片
                                            .error(R.mipmap.ic_log) //图片加载失败后，显示的图片
                                            .fallback(R.mipmap.ic_log)).into(imagAnswer);
                                }
                                // Here the click wiring comes before reportResult; both only
                                // attach listeners, so the order has no effect.
                                RelativeLayout answerContent = view.findViewById(R.id.rl_answer_content);
                                onClickListener(interlocutionContentViewHolder, i, result, answerContent);
                                reportResult(interlocutionContentViewHolder, i, result, view);
                            }
                        }
                    } else if ((result.getAnswertype().equals("entitylist") || result.getAnswertype().equals("answerlist")) && result.getAnswer() != null && result.getAnswer().size() > 0) {
                        // Null elements are dropped so the inner adapters and their click handlers
                        // only see real entries; the size checks below still count the original
                        // list, nulls included.
                        List<AnswerBean> answerBeans = new ArrayList<>();
                        for (AnswerBean answerBean :
                                result.getAnswer()) {
                            if (answerBean != null) {
                                answerBeans.add(answerBean);
                            }
                        }
                        if (result.getSrcid().equals("1100")) {
                            View view = inflater.inflate(R.layout.view_list_card_style, interlocutionContentViewHolder.llQueryContent);
                            RecyclerView rcylInterlocutionAnswer = view.findViewById(R.id.rcyl_interlocution_answer);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                            // More than four answers cap the list height at (screen height minus
                            // dip2px(-10)) / 4.5 pixels. Example: on a 1920-pixel-tall screen
                            // where dip2px returns -30, that is 1950 / 4.5 = 433. Four or fewer
                            // fill their parent.
                            if (result.getAnswer().size() > 4) {
                                rcylInterlocutionAnswer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        (int) ((context.getResources().getDisplayMetrics().heightPixels-CommonUtil.dip2px(context,-10))/4.5f)));
                            } else {
                                rcylInterlocutionAnswer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));
                            }
                            // Song list: vertical, with per-item link handling and a touch
                            // listener that keeps drags inside the nested list.
                            rcylInterlocutionAnswer.setLayoutManager(linearLayoutManager);
                            InterlocutionMusicAdapter interlocutionMusicAdapter = new InterlocutionMusicAdapter(context, answerBeans);
                            // Tapping a song opens that item's own link, not the first answer's,
                            // and reports the same click event as the card listeners; items
                            // without a link do nothing.
                            interlocutionMusicAdapter.setItemListener(new InterlocutionMusicAdapter.ItemListener() {
                                @Override
                                public void setOnItemClick(View v, int position) {
                                    if (!TextUtils.isEmpty(answerBeans.get(position).getLink())) {
                                        // The cast requires the adapter's context to be an
                                        // Activity. This click runs outside onBindViewHolder, so
                                        // its try block does not cover a ClassCastException here.
                                        Activity activity = (Activity) context;
                                        Intent intent = new Intent(activity, LinkingWebActivity.class);
                                        // LinkingWebActivity receives the URL under the Linking
                                        // extra, the same key used by showDetailAnswer.
                                        intent.putExtra("Linking", answerBeans.get(position).getLink());
                                        activity.startActivity(intent);

                                        /**
                                         * 华为数据上报
                                         */
                                        LinkedHashMap<String, String> map = new LinkedHashMap<>();
                                        // LinkedHashMap keeps the keys in insertion order (srcid,
                                        // url, query) when the map is passed to
                                        // HiAnalyticsUtil.reportEvent.
                                        map.put("InterlocutionContent_click_srcid", result.getSrcid() + "");
                                        map.put("InterlocutionContent_click_url", answerBeans.get(position).getLink() + "");
                                        map.put("InterlocutionContent_click_query", result.getQuery() + "");
                                        HiAnalyticsUtil.reportEvent("6003", map);
                                    }
                                }
                            });
                            rcylInterlocutionAnswer.setAdapter(interlocutionMusicAdapter);
                            // On every intercepted touch, the nested list asks its parent chain
                            // not to intercept, so a drag inside it scrolls the inner list rather
                            // than the outer conversation list. Returning false leaves normal
                            // handling to the inner RecyclerView, and the two empty callbacks are
                            // required by the interface.
                            rcylInterlocutionAnswer.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                                @Override
                                public boolean onInterceptTouchEvent(RecyclerView rvl, MotionEvent e) {
                                    rvl.getParent().requestDisallowInterceptTouchEvent(true);//本行代码的作用是禁止父控件拦截子控件中出发的onTouch事件
                                    return false;
                                }

                                @Override
                                public void onTouchEvent(RecyclerView rvl, MotionEvent e) {
                                }

                                @Override
                                public void onRequestDisallowInterceptTouchEvent(boolean b) {
                                }
                            });
                            reportResult(interlocutionContentViewHolder, i, result, view);
                        } else if (result.getSrcid().equals("1200")) {
                            // Weather list: always full height and vertical, with no item click or
                            // touch-intercept handling.
                            View view = inflater.inflate(R.layout.view_list_card_style, interlocutionContentViewHolder.llQueryContent);
                            RecyclerView rcylInterlocutionAnswer = view.findViewById(R.id.rcyl_interlocution_answer);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                            rcylInterlocutionAnswer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                            rcylInterlocutionAnswer.setLayoutManager(linearLayoutManager);
                            // The weather adapter receives the filtered list and sets no item
                            // listener here.
                            InterlocutionWeatherAdapter interlocutionWeatherAdapter = new InterlocutionWeatherAdapter(context, answerBeans);
                            rcylInterlocutionAnswer.setAdapter(interlocutionWeatherAdapter);
                            reportResult(interlocutionContentViewHolder, i, result, view);
                        } else if (result.getSrcid().equals("1300")) {
                            View view = inflater.inflate(R.layout.view_list_card_style, interlocutionContentViewHolder.llQueryContent);
                            RecyclerView rcylInterlocutionAnswer = view.findViewById(R.id.rcyl_interlocution_answer);
                            // Types other than 词 and 字, including a null type, are shown as poetry
                            // lists. A null getChinese() block throws here, and the catch leaves
                            // an empty list card without listeners.
                            if (result.getAnswer().get(0).getChinese().getType() == null || (!result.getAnswer().get(0).getChinese().getType().equals("词") && !result.getAnswer().get(0).getChinese().getType().equals("字"))) {
                                if (result.getAnswer().size() > 4) {
                                    rcylInterlocutionAnswer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            (int) ((context.getResources().getDisplayMetrics().heightPixels-CommonUtil.dip2px(context,-10))/4.5f)));
                                } else {
                                    rcylInterlocutionAnswer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT));
                                }
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                                rcylInterlocutionAnswer.setLayoutManager(linearLayoutManager);
                                // Poetry list: same height rule, link handling and touch handling
                                // as the song list.
                                InterlocutionPoetryAdapter interlocutionPoetryAdapter = new InterlocutionPoetryAdapter(context, answerBeans);
                                interlocutionPoetryAdapter.setItemListener(new InterlocutionPoetryAdapter.ItemListener() {
                                    @Override
                                    public void setOnItemClick(View v, int position) {
                                        if (!TextUtils.isEmpty(answerBeans.get(position).getLink())) {
                                            Activity activity = (Activity) context;
                                            Intent intent = new Intent(activity, LinkingWebActivity.class);
                                            intent.putExtra("Linking", answerBeans.get(position).getLink());
                                            activity.startActivity(intent);
                                            /**
                                             * 华为数据上报
                                             */
                                            LinkedHashMap<String, String> map = new LinkedHashMap<>();
                                            map.put("InterlocutionContent_click_srcid", result.getSrcid() + "");
                                            map.put("InterlocutionContent_click_url", answerBeans.get(position).getLink() + "");
                                            map.put("InterlocutionContent_click_query", result.getQuery() + "");
                                            HiAnalyticsUtil.reportEvent("6003", map);
                                        }
                                    }
                                });
                                rcylInterlocutionAnswer.setAdapter(interlocutionPoetryAdapter);
                                rcylInterlocutionAnswer.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                                    @Override
                                    public boolean onInterceptTouchEvent(RecyclerView rvl, MotionEvent e) {
                                        rvl.getParent().requestDisallowInterceptTouchEvent(true);//本行代码的作用是禁止父控件拦截子控件中出发的onTouch事件
                                        return false;
                                    }

                                    @Override
                                    public void onTouchEvent(RecyclerView rvl, MotionEvent e) {
                                    }

                                    @Override
                                    public void onRequestDisallowInterceptTouchEvent(boolean b) {
                                    }
                                });
                                reportResult(interlocutionContentViewHolder, i, result, view);
                            } else {
                                GridLayoutManager gridLayoutManager;
                                // More than 12 answers switch to a sideways-scrolling grid of 4
                                // rows with a capped height and a more indicator; with horizontal
                                // orientation the span count is the number of rows. Example: 13
                                // answers fill 4 rows over 4 columns. Twelve or fewer use 3
                                // columns scrolling vertically, so 7 answers take 3 rows.
                                if (result.getAnswer().size() > 12) {
                                    gridLayoutManager = new GridLayoutManager(context, 4);
                                    gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                    rcylInterlocutionAnswer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            (int) ((context.getResources().getDisplayMetrics().heightPixels-CommonUtil.dip2px(context,-10))/4.5f)));
                                    // The more indicator is looked up in the list card and shown
                                    // only for the large grid.
                                    ImageView imagMore = view.findViewById(R.id.imag_more);
                                    imagMore.setVisibility(View.VISIBLE);
                                } else {
                                    gridLayoutManager = new GridLayoutManager(context, 3);
                                    gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    rcylInterlocutionAnswer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT));
                                }
                                rcylInterlocutionAnswer.setLayoutManager(gridLayoutManager);
                                // The terms grid gets link handling but no touch-intercept
                                // listener, unlike the poetry list.
                                InterlocutionTermsAdapter interlocutionWordAdapter = new InterlocutionTermsAdapter(context, answerBeans);
                                interlocutionWordAdapter.setItemListener(new InterlocutionTermsAdapter.ItemListener() {
                                    @Override
                                    public void setOnItemClick(View v, int position) {
                                        if (!TextUtils.isEmpty(answerBeans.get(position).getLink())) {
                                            Activity activity = (Activity) context;
                                            Intent intent = new Intent(activity, LinkingWebActivity.class);
                                            intent.putExtra("Linking", answerBeans.get(position).getLink());
                                            activity.startActivity(intent);
                                            /**
                                             * 华为数据上报
                                             */
                                            LinkedHashMap<String, String> map = new LinkedHashMap<>();
                                            map.put("InterlocutionContent_click_srcid", result.getSrcid() + "");
                                            map.put("InterlocutionContent_click_url", answerBeans.get(position).getLink() + "");
                                            map.put("InterlocutionContent_click_query", result.getQuery() + "");
                                            HiAnalyticsUtil.reportEvent("6003", map);
                                        }
                                    }
                                });
                                rcylInterlocutionAnswer.setAdapter(interlocutionWordAdapter);
                                reportResult(interlocutionContentViewHolder, i, result, view);
                            }
                        } else if (result.getSrcid().equals("1340")) {
                            // Celebrity-saying list: same height rule, link handling and touch
                            // handling as the song list.
                            View view = inflater.inflate(R.layout.view_list_card_style, interlocutionContentViewHolder.llQueryContent);
                            RecyclerView rcylInterlocutionAnswer = view.findViewById(R.id.rcyl_interlocution_answer);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                            if (result.getAnswer().size() > 4) {
                                rcylInterlocutionAnswer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        (int) ((context.getResources().getDisplayMetrics().heightPixels-CommonUtil.dip2px(context,-10))/4.5f)));
                            } else {
                                rcylInterlocutionAnswer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));
                            }
                            rcylInterlocutionAnswer.setLayoutManager(linearLayoutManager);
                            InterlocutionCelebritySayingsAdapter interlocutionCelebritySayingsAdapter = new InterlocutionCelebritySayingsAdapter(context, answerBeans);
                            interlocutionCelebritySayingsAdapter.setItemListener(new InterlocutionCelebritySayingsAdapter.ItemListener() {
                                @Override
                                public void setOnItemClick(View v, int position) {
                                    if (!TextUtils.isEmpty(answerBeans.get(position).getLink())) {
                                        Activity activity = (Activity) context;
                                        Intent intent = new Intent(activity, LinkingWebActivity.class);
                                        intent.putExtra("Linking", answerBeans.get(position).getLink());
                                        activity.startActivity(intent);
                                        /**
                                         * 华为数据上报
                                         */
                                        LinkedHashMap<String, String> map = new LinkedHashMap<>();
                                        map.put("InterlocutionContent_click_srcid", result.getSrcid() + "");
                                        map.put("InterlocutionContent_click_url", answerBeans.get(position).getLink() + "");
                                        map.put("InterlocutionContent_click_query", result.getQuery() + "");
                                        HiAnalyticsUtil.reportEvent("6003", map);
                                    }
                                }
                            });
                            rcylInterlocutionAnswer.setAdapter(interlocutionCelebritySayingsAdapter);
                            rcylInterlocutionAnswer.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                                @Override
                                public boolean onInterceptTouchEvent(RecyclerView rvl, MotionEvent e) {
                                    rvl.getParent().requestDisallowInterceptTouchEvent(true);//本行代码的作用是禁止父控件拦截子控件中出发的onTouch事件
                                    return false;
                                }

                                @Override
                                public void onTouchEvent(RecyclerView rvl, MotionEvent e) {
                                }

                                @Override
                                public void onRequestDisallowInterceptTouchEvent(boolean b) {
                                }
                            });
                            reportResult(interlocutionContentViewHolder, i, result, view);
                        } else {
                            // Any other srcid: a horizontal strip of entity items. More than four
                            // shows the more indicator but keeps the height from the layout.
                            View view = inflater.inflate(R.layout.view_list_card_style, interlocutionContentViewHolder.llQueryContent);
                            RecyclerView rcylInterlocutionAnswer = view.findViewById(R.id.rcyl_interlocution_answer);
                            if (result.getAnswer().size() > 4) {
                                ImageView imagMore = view.findViewById(R.id.imag_more);
                                imagMore.setVisibility(View.VISIBLE);
                            }
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                            rcylInterlocutionAnswer.setLayoutManager(linearLayoutManager);
                            // The srcid is passed on as a string; no item click listener is set
                            // here.
                            InterlocutionEntityAdapter interlocutionEntityAdapter = new InterlocutionEntityAdapter(context, answerBeans, result.getSrcid() + "");
                            rcylInterlocutionAnswer.setAdapter(interlocutionEntityAdapter);
                            reportResult(interlocutionContentViewHolder, i, result, view);
                        }
                    }
                } else {
                    // Fallback for a nonzero ret or missing answer fields: the record's own
                    // content is shown, and the error-report button is still wired.
                    View view = inflater.inflate(R.layout.view_text_title_card_style, interlocutionContentViewHolder.llQueryContent);
                    TextView tvAnswerMsg = view.findViewById(R.id.tv_answer_msg);
                    tvAnswerMsg.setText(result.getContent() + "");
                    reportResult(interlocutionContentViewHolder, i, result, view);
                }
            }
        } catch (Exception e) {
            // The stack trace and message are logged; a null message is logged as the text null.
            e.printStackTrace();
            Log.e("TAG", e.getMessage() + "");
        }

    }

    /**
     * Looks up the report view inside the given container, so every card layout passed here must
     * contain answer_msg_error_report. A tap opens the feedback popup anchored on that view, but
     * only while the holder still shows position i.
     */
    private void reportResult(@NonNull InterlocutionContentViewHolder interlocutionContentViewHolder, int i, BaseResponse result, View view) {
        TextView tvEorrorReport = view.findViewById(R.id.answer_msg_error_report);
        tvEorrorReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds the position set at the latest bind. A mismatch means the holder
                // now shows another row, so the tap is ignored.
                if (i == (int) interlocutionContentViewHolder.llQueryContent.getTag()) {
                    reportErrorAnswerMsg(tvEorrorReport, result);
                }
            }
        });
    }

    /**
     * Attaches the detail click to one part of a card: it opens the first answer's link and
     * reports the click event, and the event is sent even when the link is empty and nothing
     * opens.
     */
    private void onClickListener(@NonNull InterlocutionContentViewHolder interlocutionContentViewHolder, int i, BaseResponse result, View tvAnswer) {
        tvAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same position guard as in reportResult: stale taps are ignored.
                if (i == (int) interlocutionContentViewHolder.llQueryContent.getTag()) {
                    showDetailAnswer(result);

                    /**
                     * 华为数据上报
                     *
                     */
                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                    map.put("InterlocutionContent_click_srcid", result.getSrcid() + "");
                    // The first answer's link is reported whichever part of the card was tapped.
                    map.put("InterlocutionContent_click_url", result.getAnswer().get(0).getLink() + "");
                    map.put("InterlocutionContent_click_query", result.getQuery() + "");
                    HiAnalyticsUtil.reportEvent("6003", map);
                }
            }
        });
    }


    /**
     * Shows a popup menu built from R.array.popuitem_handlecontent. Choosing the first entry
     * copies content to the clipboard as plain text labelled dec_text, and any choice closes the
     * popup. Width, gravity and offsets are passed as given to ViewUtil.showPopuMenu.
     */
    private void handleContent(@NonNull View view, String content) {
        ListPopupWindow listPopupWindow = new ListPopupWindow(context);
        String list[] = context.getResources().getStringArray(R.array.popuitem_handlecontent);
        listPopupWindow.setAdapter(new ListPopuAdapter(context, list));
        ViewUtil.showPopuMenu(listPopupWindow, view, 150, Gravity.END, -200, 0, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (position == 0) {
                    // Only position 0 has an action; other entries just dismiss.
                    ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("dec_text", content);
                    clip.setPrimaryClip(clipData);
                }
                listPopupWindow.dismiss();
            }
        });

    }

    /**
     * Wraps the whole string in a span that draws red text without underline. Its onClick is
     * empty, so the span only styles the text; the poetry card uses it to highlight the query.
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
                // The super call applies the default link styling first; the color and underline
                // settings after it then override it.
                super.updateDrawState(ds);
                ds.setColor(Color.RED);
                ds.setUnderlineText(false);
            }

        }, 0, clickString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return clickString;
    }

    /**
     * 反馈
     * @param view
     */
    private void reportErrorAnswerMsg(View view, BaseResponse result) {
        // The query is read once when the popup opens. The text of the chosen entry from
        // R.array.popuitem is sent as the reason, together with CommonUtil.getIMEI().
        String query = result.getQuery();
        ListPopupWindow listPopupWindow = new ListPopupWindow(context);
        String list[] = context.getResources().getStringArray(R.array.popuitem);
        listPopupWindow.setAdapter(new ListPopuAdapter(context, list));
        // The popup is anchored on the report view, with its width and gravity passed to
        // ViewUtil.showPopuMenu.
        ViewUtil.showPopuMenu(listPopupWindow, view, 350, Gravity.END, 0, 0, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // An empty or null query sends nothing, but the popup still closes.
                if (!TextUtils.isEmpty(query)) {
                    NetworkManager.report(query, CommonUtil.getIMEI(), list[i], new DataCallBack<ReturnMsgBean>() {
                        @Override
                        public void onSuccess(Call<ReturnMsgBean> call, Response<ReturnMsgBean> response) {

                            /**
                             * 华为数据上报
                             */
                            LinkedHashMap<String, String> map = new LinkedHashMap<>();
                            // The analytics event is sent on every successful call before the ret
                            // check, so it fires for both feedback outcomes.
                            map.put("reportError_click_srcid",result.getSrcid()+"");
                            map.put("reportError_click_item_text",list[i]);
                            map.put("reportError_click_query",""+result.getQuery());
                            HiAnalyticsUtil.reportEvent("3002",map);

                            // A ret of 0 in the body shows the success toast and any other value
                            // the failure toast. Toasts use the application context from
                            // SpeechInteractionApplication, not this adapter's context.
                            if (response.body().getRet() == 0) {
                                Toast.makeText(SpeechInteractionApplication.getContext(), "反馈成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(SpeechInteractionApplication.getContext(), "反馈失败", Toast.LENGTH_SHORT).show();
                            }

                        }

                        // Errors reported through DataCallBack show the failure toast without an
                        // analytics event.
                        @Override
                        public void onError(String msg) {
                            Toast.makeText(SpeechInteractionApplication.getContext(), "反馈失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                listPopupWindow.dismiss();
            }
        });


    }

    /**
     * Opens the first answer's link in LinkingWebActivity under the Linking extra; an empty or
     * null link does nothing. It reads element 0 of the answer list, and it casts context to
     * Activity.
     */
    private void showDetailAnswer(BaseResponse result) {
        if (!TextUtils.isEmpty(result.getAnswer().get(0).getLink())) {
            Activity activity = (Activity) context;
            Intent intent = new Intent(activity, LinkingWebActivity.class);
            intent.putExtra("Linking", result.getAnswer().get(0).getLink());
            activity.startActivity(intent);
        }
    }

    /**
     * Appends to the shared list and notifies the insertion at the new last index. Example: with
     * three items the new one lands at index 3, and only that row is bound. If the add throws, the
     * failure is logged and no notification is sent.
     */
    public void addItem(BaseResponse messageContent) {
        try {
            contents.add(messageContent);
            notifyItemInserted(contents.size() - 1);
        } catch (Exception e) {
            Log.e("TAG", e.getMessage() + "");
        }

    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id would change if items were inserted before it;
        // addItem only appends, so existing rows keep their ids.
        return position;
    }

    @Override
    public int getItemCount() {
        // Counts the shared list directly, so changes made by the caller show up after the next
        // notify.
        return contents.size();
    }

    /**
     * Holds only the container. Each bind clears it and inflates a fresh card, so no card views
     * are cached between binds.
     */
    class InterlocutionContentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_query_content)
        LinearLayout llQueryContent;

        public InterlocutionContentViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife fills llQueryContent from ll_query_content in the item view; this has to
            // happen here, before onBindViewHolder reads the field.
            ButterKnife.bind(this, itemView);
        }
    }

}
