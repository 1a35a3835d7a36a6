/*
 * Feeds a popup menu list from a string array, one row of text per array entry; each row's id is
 * its position.
 */
package com.example.pwx.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.pwx.demo.R;

/**
 * 弹出菜单的列表，每项显示一行文字。
 */
public class ListPopuAdapter extends BaseAdapter {
    private Context context;
    /**
     * The array is kept as given, without a copy, so changes to it show on the next redraw.
     */
    private String[] list;

    public ListPopuAdapter(Context context, String[] list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public Object getItem(int position) {
        return list[position];
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, since the rows have no other key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 复用已有的行
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_popu_menu, parent, false);
        }
        // The text view is looked up on every call because no holder is cached on the row.
        TextView tvPopuItem = convertView.findViewById(R.id.tv_popu_item);
        tvPopuItem.setText(list[position]);
        return convertView;
    }
}
