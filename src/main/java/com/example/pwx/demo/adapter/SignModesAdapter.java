/*
 * Shows an array of labels as a single-choice list of RadioButtons. The constructor turns a mode
 * code into the preselected row stored in index, and each bind checks only the row whose position
 * equals index. Clicking a row moves index to it, reports that row's label to the ItemListener,
 * and rebinds every row so the previous choice is unchecked.
 */
package com.example.pwx.demo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.pwx.demo.R;

public class SignModesAdapter extends RecyclerView.Adapter<SignModesAdapter.SignsViewHolder> {

    @Override
    public int getItemCount() {
        // A null data array makes this throw.
        return data.length;
    }

    class SignsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_keys_signs_more)
        RadioButton tvSign;

        public SignsViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private Context context;
    private String[] data;

    /**
     * A null signsMods throws NullPointerException at the string switch below.
     */
    public SignModesAdapter(Context context, String[] data, String signsMods) {
        this.context = context;
        this.data = data;
        // Mode codes "1".."7" select rows 0..6; anything else leaves nothing checked
        switch (signsMods) {
            case "1":
                index = 0;
                break;
            case "2":
                index = 1;
                break;
            case "3":
                index = 2;
                break;
            case "4":
                index = 3;
                break;
            case "5":
                index = 4;
                break;
            case "6":
                index = 5;
                break;
            case "7":
                index = 6;
                break;
        }
    }

    @NonNull
    @Override
    public SignsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SignsViewHolder holder = new SignsViewHolder(
                LayoutInflater.from(context).
                        inflate(R.layout.view_keys_sign_mode, parent, false));

        return holder;
    }

    /**
     * Position of the selected row, or -1 for none. It outlives view recycling, so each row's
     * checked state is driven from this value rather than from the RadioButton itself.
     */
    private int index = -1;


    @Override
    public void onBindViewHolder(@NonNull SignsViewHolder holder, int position) {
        if (data != null) {
            holder.tvSign.setText(data[position]);
        }
        // Recycled rows carry the checked state of the row they last showed, so both branches are
        // needed: the selected position is checked and every other row is cleared.
        if (index == position) {
            if (!holder.tvSign.isChecked()) {
                holder.tvSign.setChecked(true);
            }
        } else {
            if (holder.tvSign.isChecked()) {
                holder.tvSign.setChecked(false);
            }
        }
        holder.tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time. For example, clicking row 2 while
                // row 0 is selected sets index to 2, and the full rebind below unchecks row 0 and
                // checks row 2.
                index = position;
                if (itemListener != null) {
                    itemListener.setOnItemClick(data[position]);
                }
                // Rebinding every row also replaces each click listener, so the captured positions
                // stay current.
                notifyDataSetChanged();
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
