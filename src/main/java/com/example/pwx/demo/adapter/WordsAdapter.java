/*
 * Shows a list of strings as RecyclerView rows whose layout depends on the type passed to the
 * constructor. Each view holder binds tv_keys through ButterKnife, shows the string at its
 * position, and reports clicks (row view and position) to the ItemListener it was given when
 * created. setItemListener therefore reaches only holders created after the call.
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

import java.util.List;

public class WordsAdapter extends RecyclerView.Adapter<WordsAdapter.WordsViewHolder> {

    @Override
    public int getItemCount() {
        // A null list throws here.
        return data.size();
    }

    class WordsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ItemListener listener;

        @BindView(R.id.tv_keys)
        TextView tvWord;

        public WordsViewHolder(@NonNull View itemView, ItemListener itemListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = itemListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Reports the view and position rather than the string; nothing happens if the
                // holder was made without a listener.
                listener.setOnItemClick(view, this.getPosition());
            }
        }
    }

    private Context context;
    private List<String> data;
    private int type;

    public WordsAdapter(Context context, List<String> data, int type) {
        this.context = context;
        this.data = data;
        this.type = type;
    }

    @NonNull
    @Override
    public WordsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        WordsViewHolder holder = null;
        // A type of 1 selects view_keys, and any other value, such as 0 or 2, selects
        // view_keys_more; both layouts need a tv_keys TextView for binding to succeed.
        if (type == 1) {
            holder = new WordsViewHolder(
                    LayoutInflater.from(context).
                            inflate(R.layout.view_keys, parent, false), itemListener);
        } else {
            holder = new WordsViewHolder(
                    LayoutInflater.from(context).
                            inflate(R.layout.view_keys_more, parent, false), itemListener);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull WordsViewHolder holder, int position) {
        if (data != null) {
            // Only the text changes on rebind; the click listener set in the holder's constructor
            // reads the holder's position when the click happens.
            holder.tvWord.setText(data.get(position));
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
