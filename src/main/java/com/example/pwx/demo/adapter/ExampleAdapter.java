/*
 * RecyclerView adapter for numbered description rows: position i shows its 1-based number, data[i]
 * in 『』 corner brackets and helps[i] beneath it. The listener is handed to each holder when the
 * holder is created, and a tap on a row reports the tapped view and the holder's position to it.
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

/**
 * @describe: 主页说明页面适配器
 */

public class ExampleAdapter extends RecyclerView.Adapter<ExampleAdapter.ExampleViewHolder> {
    private Context context;
    private List<String> data;
    private List<String> helps;
    private Integer [] imagdecs;
    /**
     * Holders copy this at creation, so setItemListener must run before rows are created; holders
     * made earlier keep the old value, possibly null.
     */
    private ItemListener itemListener;

    public ExampleAdapter(Context context,Integer [] imagdecs,List<String> data,List<String> helps) {
        this.context = context;
        this.data = data;
        this.imagdecs=imagdecs;
        this.helps=helps;
    }


    public interface ItemListener {
        void setOnItemClick(View view, int position);
    }

    @NonNull
    @Override
    public ExampleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ExampleViewHolder exampleViewHolder = new ExampleViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_main_description, viewGroup, false),itemListener);
        return exampleViewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull ExampleViewHolder exampleViewHolder, int i) {
        // Position 0 shows "1.", position 4 shows "5.".
        exampleViewHolder.imagMain.setText((i+1)+".");
        exampleViewHolder.tvMainDescription.setText("『"+data.get(i)+"』");
        // helps is indexed like data, so it needs at least as many entries as data.
        exampleViewHolder.tvMainHelp.setText(helps.get(i));

    }

    @Override
    public int getItemCount() {
        // The count follows data only.
        return data.size();
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    class ExampleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_main_description)
        TextView tvMainDescription;
        @BindView(R.id.tv_main_help)
        TextView tvMainHelp;
        @BindView(R.id.imag_main)
        TextView imagMain;

        private ItemListener listener;


        public ExampleViewHolder(@NonNull View itemView, ItemListener itemListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            listener = itemListener;
            // The whole row is the click target, not a single child view.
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
