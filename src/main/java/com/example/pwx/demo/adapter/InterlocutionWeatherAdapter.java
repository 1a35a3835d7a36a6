/*
 * Shows the weather carried by each AnswerBean as a RecyclerView row with the date and weekday, a
 * condition, and a high/low pair. Rows use the layout_recyl_entitylist_weather layout with
 * ButterKnife-bound TextViews, and unlike the other answer adapters they take no click listener.
 * Binding reads the item's weather object and leaves the row untouched when it is null.
 */
package com.example.pwx.demo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.pwx.demo.R;
import com.example.pwx.demo.bean.AnswerBean;

import java.util.List;

public class InterlocutionWeatherAdapter extends RecyclerView.Adapter<InterlocutionWeatherAdapter.InterlocutionMusicViewHolder> {

    @Override
    public int getItemCount() {
        // A null list from the constructor throws here.
        return answerBeans.size();
    }

    class InterlocutionMusicViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_weather_time)
        TextView tvWeatherTime;
        @BindView(R.id.tv_weather_condition)
        TextView tvWeatherCondition;
        @BindView(R.id.tv_weather_data)
        TextView tvWeatherData;

        public InterlocutionMusicViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    List<AnswerBean> answerBeans;

    private Context context;

    public InterlocutionWeatherAdapter(Context context, List<AnswerBean> answerBeans) {
        this.context = context;
        this.answerBeans = answerBeans;
    }

    @NonNull
    @Override
    public InterlocutionMusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        InterlocutionMusicViewHolder holder = new InterlocutionMusicViewHolder(
                LayoutInflater.from(context).
                        inflate(R.layout.layout_recyl_entitylist_weather, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull InterlocutionMusicViewHolder interlocutionEntityViewHolder, int position) {

        interlocutionEntityViewHolder.tvWeatherTime.setTag(position);
        // Fills the row only when the list is non-empty and both the item and its weather are
        // non-null; the tag check reads back the position just stored. Rows that fail keep
        // whatever text the recycled view had.
        if (answerBeans.size() > 0 && answerBeans.get(position) != null &&
                position == (int) interlocutionEntityViewHolder.tvWeatherTime.getTag() &&
                answerBeans.get(position).getWeather() != null) {

            // Joins the date and weekday with a slash, so ymd D and week W show as D/W.
            interlocutionEntityViewHolder.tvWeatherTime.setText(answerBeans.get(position).getWeather().getYmd() + "/" +
                    answerBeans.get(position).getWeather().getWeek());
            // A null type shows as the text null.
            interlocutionEntityViewHolder.tvWeatherCondition.setText(answerBeans.get(position).getWeather().getType() + "");
            // Both high and low need more than two characters so that dropping the first two still
            // leaves text; if either is null or too short, tvWeatherData keeps its previous text.
            if (answerBeans.get(position).getWeather().getHigh() != null && answerBeans.get(position).getWeather().getHigh().length() > 2 &&
                    answerBeans.get(position).getWeather().getLow() != null && answerBeans.get(position).getWeather().getLow().length() > 2) {
                // substring(2) drops the first two characters of each value, so a high of xy30 and
                // a low of xy20 give 30/20.
                interlocutionEntityViewHolder.tvWeatherData.setText(answerBeans.get(position).getWeather().getHigh().substring(2) + "/" +
                        answerBeans.get(position).getWeather().getLow().substring(2));
            }
        }
    }
}
