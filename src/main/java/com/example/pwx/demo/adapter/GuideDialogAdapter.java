/*
 * Lists guide items by title in a RecyclerView. refreshData replaces the contents and redraws
 * every row. Each row's click goes to the one listener given at construction, which reads the
 * row's position from its tag. getDatas returns the adapter's own list, so the listener can map
 * that position back to an item.
 */
package com.example.pwx.demo.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.pwx.demo.R;
import com.example.pwx.demo.bean.GuideItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe: 引导页示例适配器，点击交给构造时传入的监听，条目的 tag 为其位置
 */

public class GuideDialogAdapter extends RecyclerView.Adapter<GuideDialogAdapter.GuideViewHolder> {
    /**
     * The adapter owns this list; refreshData copies the given entries into it, so later changes
     * to the caller's list do not show. An empty list clears the rows.
     */
    private List<GuideItemBean> datas = new ArrayList<>();
    private View.OnClickListener listener;

    public GuideDialogAdapter(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void refreshData(List<GuideItemBean> list) {
        datas.clear();
        datas.addAll(list);
        // notifyDataSetChanged rebinds every row, so each tag is reset to its new position.
        notifyDataSetChanged();
    }

    public List<GuideItemBean> getDatas() {
        return datas;
    }

    @NonNull
    @Override
    public GuideViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new GuideViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_guide_dialog, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GuideViewHolder guideViewHolder, int i) {
        guideViewHolder.tvGuideTitle.setText(datas.get(i).getTitle());
        // 监听通过 tag 取得点击的位置
        guideViewHolder.itemView.setTag(i);
        // Every row shares the same listener instance, and the position tag is its only way to
        // tell rows apart.
        guideViewHolder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class GuideViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_guide_title)
        TextView tvGuideTitle;

        public GuideViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
