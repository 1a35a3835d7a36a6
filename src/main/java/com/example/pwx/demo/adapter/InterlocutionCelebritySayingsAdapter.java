/*
 * Adapter showing AnswerBean quotes: each row gets the bean's getEntityBean() text and its author
 * prefixed with "--". Each holder takes the listener present when it is created and reports the
 * tapped view and the holder's position to it.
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

public class  InterlocutionCelebritySayingsAdapter extends RecyclerView.Adapter<InterlocutionCelebritySayingsAdapter.InterlocutionCelebritySayingsViewHolder> {
    private ItemListener itemListener;
    private Context context;
    /**
     * Held by reference, so the row count and the bound text follow the caller's list.
     */
    List<AnswerBean> answerBeans;


    public InterlocutionCelebritySayingsAdapter(Context context, List<AnswerBean> answerBeans) {
        this.context = context;
        this.answerBeans = answerBeans;
    }


    public interface ItemListener {
        void setOnItemClick(View view, int position);
    }

    @NonNull
    @Override
    public InterlocutionCelebritySayingsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        InterlocutionCelebritySayingsViewHolder exampleViewHolder = new InterlocutionCelebritySayingsViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_recyl_entitylist_famous_quotes, viewGroup, false),itemListener);
        return exampleViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull InterlocutionCelebritySayingsViewHolder interlocutionEntityViewHolder, int i) {

            // The tag is set to i right before it is compared with i, so the inner test holds
            // whenever it is reached.
            interlocutionEntityViewHolder.tvEntityWisedom.setTag(i);
            // A null entry leaves the row's text views as they were, which on a recycled row is
            // the text of its earlier item.
            if(answerBeans.size()>0&&answerBeans.get(i)!=null){
                if(i ==  (int)interlocutionEntityViewHolder.tvEntityWisedom.getTag()){
                    // String concatenation turns a null getEntityBean() into the text "null".
                    interlocutionEntityViewHolder.tvEntityWisedom.setText(""+answerBeans.get(i).getEntityBean());
                    // Author "X" shows as "--X"; a null author shows "--null".
                    interlocutionEntityViewHolder.tvEntityAuthor.setText("--"+answerBeans.get(i).getAuthor());
                }
            }
    }

    @Override
    public int getItemCount() {
        return answerBeans.size();
    }

    /**
     * Holders copy the listener when they are created, so calls made after rows exist do not reach
     * them.
     */
    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    class   InterlocutionCelebritySayingsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        @BindView(R.id.tv_entity_wisedom)
        TextView tvEntityWisedom;
        @BindView(R.id.tv_entity_author)
        TextView tvEntityAuthor;

        private ItemListener listener;


        public InterlocutionCelebritySayingsViewHolder(@NonNull View itemView, ItemListener itemListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            listener = itemListener;
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.setOnItemClick(view, getPosition());
            }
        }

    }
}
