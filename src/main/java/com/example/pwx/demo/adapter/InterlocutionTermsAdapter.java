/*
 * Lists AnswerBean answers as single-line word rows in a RecyclerView, using the
 * view_interloction_word layout. Each view holder binds tv_word through ButterKnife and reports
 * row clicks to the ItemListener it received when it was created, so setItemListener affects only
 * holders created afterwards. Each row's text is the answer's entity converted to a string.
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

public class InterlocutionTermsAdapter extends RecyclerView.Adapter<InterlocutionTermsAdapter.InterlocutionMusicViewHolder> {

    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw.
        return answerBeans.size();
    }

    class InterlocutionMusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ItemListener listener;

        @BindView(R.id.tv_word)
        TextView tvWord;

        public InterlocutionMusicViewHolder(@NonNull View itemView, ItemListener itemListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = itemListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Reports the clicked row and its adapter position; nothing happens if the holder
                // was built without a listener.
                listener.setOnItemClick(view, this.getPosition());
            }
        }
    }

    List<AnswerBean> answerBeans;

    private Context context;

    public InterlocutionTermsAdapter(Context context, List<AnswerBean> answerBeans) {
        this.context = context;
        this.answerBeans = answerBeans;
    }

    @NonNull
    @Override
    public InterlocutionMusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        InterlocutionMusicViewHolder holder = new InterlocutionMusicViewHolder(
                LayoutInflater.from(context).
                        inflate(R.layout.view_interloction_word, parent, false), itemListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull InterlocutionMusicViewHolder interlocutionEntityViewHolder, int position) {
        interlocutionEntityViewHolder.tvWord.setTag(position);
        // Sets text only for a non-empty list and a non-null item; the tag comparison reads back
        // the position stored on the line before. Otherwise a recycled row keeps its old text.
        if (answerBeans.size() > 0 && answerBeans.get(position) != null &&
                position == (int) interlocutionEntityViewHolder.tvWord.getTag()) {
            // Adding an empty string turns a null entity into the text null.
            interlocutionEntityViewHolder.tvWord.setText(answerBeans.get(position).getEntityBean() + "");
        }
    }

    private ItemListener itemListener;

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface ItemListener {
        public void setOnItemClick(View view, int position);
    }
}
