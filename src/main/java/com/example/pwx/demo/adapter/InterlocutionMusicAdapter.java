/*
 * Adapter listing music AnswerBeans: each row shows the title, the first artist, the first album,
 * the duration and a four-character release date. Binding first clears the optional views, then
 * fills each one whose value is present. Each holder keeps the listener set at its creation, and a
 * tap anywhere on the row reports the view and the holder's position to it.
 */
package com.example.pwx.demo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.pwx.demo.R;
import com.example.pwx.demo.bean.AnswerBean;

import java.util.List;

public class InterlocutionMusicAdapter  extends RecyclerView.Adapter<InterlocutionMusicAdapter.InterlocutionMusicViewHolder> {
    private ItemListener itemListener;
    private Context context;
    /**
     * Kept by reference; getItemCount and binding read the caller's list directly.
     */
    List<AnswerBean> answerBeans;


    public InterlocutionMusicAdapter(Context context, List<AnswerBean> answerBeans) {
        this.context = context;
        this.answerBeans = answerBeans;
    }


    public interface ItemListener {
        void setOnItemClick(View view, int position);
    }

    @NonNull
    @Override
    public InterlocutionMusicViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        InterlocutionMusicViewHolder exampleViewHolder = new InterlocutionMusicViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_recyl_entitylist_music, viewGroup, false),itemListener);
        return exampleViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull InterlocutionMusicViewHolder interlocutionEntityViewHolder, int i) {
        // Set to i just before being compared with i, so the inner check always passes when
        // reached.
        interlocutionEntityViewHolder.tvEntityMusic.setTag(i);
        // A null entry skips everything below, so a recycled row keeps its earlier item's text.
        if (answerBeans.size() > 0 && answerBeans.get(i) != null) {
            if(i ==  (int)interlocutionEntityViewHolder.tvEntityMusic.getTag()){
                // A null title becomes the text "null" through string concatenation.
                interlocutionEntityViewHolder.tvEntityMusic.setText(""+answerBeans.get(i).getEntityBean());
                // Optional fields are filled only when present; an absent one leaves its view
                // empty, not showing a recycled row's text.
                interlocutionEntityViewHolder.tvEntityMusicDuration.setText("");
                interlocutionEntityViewHolder.tvEntityMusicArtister.setText("");
                interlocutionEntityViewHolder.tvEntityMusicAlbum.setText("");
                interlocutionEntityViewHolder.tvEntityMusicReleasedate.setText("");
                // The duration string is shown unchanged, with no formatting.
                if(!TextUtils.isEmpty(answerBeans.get(i).getDuration())){
                    interlocutionEntityViewHolder.tvEntityMusicDuration.setText(""+answerBeans.get(i).getDuration());
                }
                // Only the first artist is shown: a list of "A" and "B" shows "A"; a null or empty
                // list leaves the view cleared.
                if(answerBeans.get(i).getArtistList()!=null&&answerBeans.get(i).getArtistList().size()>0){
                    interlocutionEntityViewHolder.tvEntityMusicArtister.setText(""+answerBeans.get(i).getArtistList().get(0));
                }
                // Album follows the same rule: first entry only, nothing for a null or empty list.
                if(answerBeans.get(i).getAlbumList()!=null&&answerBeans.get(i).getAlbumList().size()>0){
                    interlocutionEntityViewHolder.tvEntityMusicAlbum.setText(""+answerBeans.get(i).getAlbumList().get(0));
                }
                // Values of at least four characters are shown, cut to their first four: a
                // 10-character value shows characters 0–3, a plain year shows whole.
                if(answerBeans.get(i).getReleasedate()!=null&& answerBeans.get(i).getReleasedate().length()>=4){
                    interlocutionEntityViewHolder.tvEntityMusicReleasedate.setText(""+answerBeans.get(i).getReleasedate().substring(0,4));

                }
            }

        }
    }

    @Override
    public int getItemCount() {
        // Null entries are counted too; they bind as rows whose views are left untouched.
        return answerBeans.size();
    }

    /**
     * Holders take the listener when created, so set it before the adapter creates rows.
     */
    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    class InterlocutionMusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tv_entity_music)
        TextView tvEntityMusic;
        @BindView(R.id.tv_entity_music_artister)
        TextView tvEntityMusicArtister;
        @BindView(R.id.tv_entity_music_releasedate)
        TextView tvEntityMusicReleasedate;
        @BindView(R.id.tv_entity_music_album)
        TextView tvEntityMusicAlbum;
        @BindView(R.id.tv_entity_music_duration)
        TextView tvEntityMusicDuration;

        /**
         * Copied from the adapter at creation; later setItemListener calls do not change it.
         */
        private InterlocutionMusicAdapter.ItemListener listener;


        public InterlocutionMusicViewHolder(@NonNull View itemView, InterlocutionMusicAdapter.ItemListener itemListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            listener = itemListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // getPosition() gives the holder's position at tap time, not the index it was
                // bound with.
                listener.setOnItemClick(view, getPosition());
            }
        }
    }
}
