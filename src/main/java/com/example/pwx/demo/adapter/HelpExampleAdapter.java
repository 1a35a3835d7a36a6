/*
 * Adapter listing a String array as numbered rows; tapping a row's text passes that row's string
 * to the ItemListener. The listener field is read at tap time, so setItemListener also takes
 * effect for rows already on screen.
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

public class HelpExampleAdapter extends RecyclerView.Adapter<HelpExampleAdapter.HelpExampleViewHolder> {
    private Context context;
    private String[] data;
    private ItemListener itemListener;

    public HelpExampleAdapter(Context context, String[] data) {
        // Only the array reference is stored, so changes to its elements show on the next bind.
        this.context = context;
        this.data = data;
    }

    public interface ItemListener {
        void setOnItemClick(String item);
    }

    @NonNull
    @Override
    public HelpExampleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        HelpExampleViewHolder helpExampleViewHolder = new HelpExampleViewHolder(LayoutInflater.from(context).inflate(R.layout.view_help_example, viewGroup, false));
        return helpExampleViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull HelpExampleViewHolder helpExampleViewHolder, int i) {
        if (data != null) {

            // Index 2 holding "abc" shows "3   abc", with three spaces after the number.
            helpExampleViewHolder.tvSign.setText((i + 1) + "   " + data[i]);
        }
        // Each bind replaces the recycled view's earlier listener; the new one uses the position i
        // passed to this bind.
        helpExampleViewHolder.tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemListener!=null){
                    itemListener.setOnItemClick(data[i]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    class HelpExampleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_keys_signs)
        TextView tvSign;


        public HelpExampleViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills tvSign through the generated
            // HelpExampleAdapter$HelpExampleViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }

    }


}
