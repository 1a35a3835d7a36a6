/*
 * Adapter showing AnswerBeans as image tiles with a caption, where tapping the image opens
 * something for that caption. The caption is getEntityBean(), or getValue() when that is null. On
 * a tap, AppUtil.getAppPackageName maps the caption to a package; a non-empty result launches that
 * app, otherwise a non-empty link opens LinkingWebActivity. Images load through Glide with ic_log
 * as fallback.
 */
package com.example.pwx.demo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.pwx.demo.LinkingWebActivity;
import com.example.pwx.demo.R;
import com.example.pwx.demo.bean.AnswerBean;
import com.example.pwx.demo.utl.AppUtil;

import java.util.List;

public class InterlocutionEntityAdapter extends RecyclerView.Adapter<InterlocutionEntityAdapter.InterlocutionEntityViewHolder> {

    private Context context;
    List<AnswerBean> answerBeans;
    private String srcid;

    /**
     * The context is also cast to Activity when a link is opened, so it must be an Activity.
     */
    public InterlocutionEntityAdapter(Context context, List<AnswerBean> answerBeans, String srcid) {
        this.context = context;
        this.answerBeans = answerBeans;
        this.srcid = srcid;
    }


    @NonNull
    @Override
    public InterlocutionEntityViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        InterlocutionEntityViewHolder exampleViewHolder = new InterlocutionEntityViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_recyl_entity_pic, viewGroup, false));
        return exampleViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull InterlocutionEntityViewHolder interlocutionEntityViewHolder, int i) {

        // A null entry skips the bind, leaving a recycled row's image, caption and click handler
        // from its earlier item.
        if (answerBeans.size() > 0 && answerBeans.get(i) != null) {
            // A null img loads ic_log in place of the row's earlier image. The placeholder, error
            // and fallback images are all ic_log.
            if (answerBeans.get(i).getImg() != null)
                Glide.with(context)
                        .load(answerBeans.get(i).getImg())
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_log).error(R.mipmap.ic_log).fallback(R.mipmap.ic_log))
                        .into(interlocutionEntityViewHolder.imgEntity);
            else
                Glide.with(context).load(R.mipmap.ic_log).into(interlocutionEntityViewHolder.imgEntity);
            // Declared final so the click listener below can capture it.
            final String name;
            if(answerBeans.get(i).getEntityBean()!=null){
                name=answerBeans.get(i).getEntityBean();
            }else{
                name=answerBeans.get(i).getValue();
            }
            interlocutionEntityViewHolder.tvEntityDec.setText(name);
            interlocutionEntityViewHolder.imgEntity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // TextUtils.isEmpty treats null and "" alike, so both mean the caption maps to
                    // no app.
                    if (!TextUtils.isEmpty(AppUtil.getAppPackageName(name))) {
                        try {
                            // Any exception from the lookup or the launch is caught and only
                            // logged under tag "TAG", so a failed tap shows nothing to the user.
                            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(AppUtil.getAppPackageName(name));
                            context.startActivity(launchIntent);
                        } catch (Exception e) {
                            Log.i("TAG",e.getMessage() + "");
                        }
                    } else {
                        // The bean is fetched again at tap time using the bind-time position, so
                        // it reads whatever the list holds there then; an empty link makes the tap
                        // do nothing.
                        if(!TextUtils.isEmpty(answerBeans.get(i).getLink())) {
                            Activity appPackgeActivity = (Activity) context;
                            Intent intent = new Intent(appPackgeActivity, LinkingWebActivity.class);
                            // LinkingWebActivity receives the link under the extra key "Linking".
                            intent.putExtra("Linking",answerBeans.get(i).getLink());
                            appPackgeActivity.startActivity(intent);

                        }
                    }

                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return answerBeans.size();
    }

    class InterlocutionEntityViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.img_entity)
        ImageView imgEntity;

        @BindView(R.id.tv_entity_dec)
        TextView tvEntityDec;


        public InterlocutionEntityViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills imgEntity and tvEntityDec through the generated
            // InterlocutionEntityAdapter$InterlocutionEntityViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);

        }

    }
}
