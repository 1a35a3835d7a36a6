/*
 * Shows a list of AnswerBean answers as poem cards in a RecyclerView, each with a title, an author
 * and body text. Every row is inflated from layout_recyl_entitylist_poetry, and its view holder
 * binds the three TextViews with ButterKnife and forwards row clicks to an ItemListener. Each
 * holder receives the listener when it is created, so setItemListener only reaches holders built
 * after the call.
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

public class InterlocutionPoetryAdapter extends RecyclerView.Adapter<InterlocutionPoetryAdapter.InterlocutionMusicViewHolder> {

    @Override
    public int getItemCount() {
        // Reads the constructor's list directly, so a null list throws here, and changes to that
        // list appear once the adapter is notified.
        return answerBeans.size();
    }

    class InterlocutionMusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ItemListener listener;

        @BindView(R.id.tv_poetry_title)
        TextView tvPoetryTitle;
        @BindView(R.id.tv_poetry_author)
        TextView tvPoetryAuthor;
        @BindView(R.id.tv_poetry_content)
        TextView tvPoetryContent;

        public InterlocutionMusicViewHolder(@NonNull View itemView, ItemListener itemListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = itemListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Reports the clicked row view and its adapter position; clicks are ignored when
                // this holder was built without a listener.
                listener.setOnItemClick(view, this.getPosition());
            }
        }
    }

    List<AnswerBean> answerBeans;

    private Context context;

    public InterlocutionPoetryAdapter(Context context, List<AnswerBean> answerBeans) {
        this.context = context;
        this.answerBeans = answerBeans;
    }

    @NonNull
    @Override
    public InterlocutionMusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes the adapter's current itemListener, so a later setItemListener call does not
        // reach holders already created.
        InterlocutionMusicViewHolder holder = new InterlocutionMusicViewHolder(
                LayoutInflater.from(context).
                        inflate(R.layout.layout_recyl_entitylist_poetry, parent, false), itemListener);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull InterlocutionMusicViewHolder interlocutionEntityViewHolder, int position) {
        interlocutionEntityViewHolder.tvPoetryTitle.setTag(position);
        // Text is filled only for a non-empty list and a non-null item; the tag comparison reads
        // back the position stored on the line above. When the check fails, a recycled row keeps
        // its earlier text.
        if (answerBeans.size() > 0 && answerBeans.get(position) != null &&
                position == (int) interlocutionEntityViewHolder.tvPoetryTitle.getTag()) {

            // Adding an empty string converts the entity through toString, and a null entity shows
            // as the text null.
            interlocutionEntityViewHolder.tvPoetryContent.setText(answerBeans.get(position).getEntityBean() + "");
            // Wraps the title in book-title marks, so a title T shows as 《T》.
            interlocutionEntityViewHolder.tvPoetryTitle.setText("《" + answerBeans.get(position).getChinese().getTitle() + "》");
            interlocutionEntityViewHolder.tvPoetryAuthor.setText(answerBeans.get(position).getChinese().getAuthor() + "");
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
