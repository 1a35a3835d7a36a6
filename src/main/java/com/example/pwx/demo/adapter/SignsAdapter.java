/*
 * Shows a list of strings as tappable rows built from the view_keys_sign layout, with no selection
 * state. Each bind sets the row's text and attaches a click listener that reports the row's string
 * to the adapter's ItemListener. The listener field is read at click time, so setItemListener also
 * takes effect for rows already on screen.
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

public class SignsAdapter extends RecyclerView.Adapter<SignsAdapter.SignsViewHolder> {

    @Override
    public int getItemCount() {
        // A null list from the constructor throws here.
        return data.size();
    }

    class SignsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_keys_signs)
        TextView tvSign;

        public SignsViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private Context context;
    private List<String> data;

    public SignsAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public SignsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SignsViewHolder holder = new SignsViewHolder(
                LayoutInflater.from(context).
                        inflate(R.layout.view_keys_sign, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SignsViewHolder holder, int position) {
        if (data != null) {
            holder.tvSign.setText(data.get(position));
        }
        // A new listener replaces the old one on every bind, so a recycled row reports its current
        // item rather than the one it first showed.
        holder.tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until an ItemListener is set.
                if (itemListener != null) {
                    itemListener.setOnItemClick(data.get(position));
                }
            }
        });
    }

    private ItemListener itemListener;

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface ItemListener {
        public void setOnItemClick(String data);
    }
}
