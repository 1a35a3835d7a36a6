/*
 * A grid layout manager that runs the normal GridLayoutManager layout but catches
 * IndexOutOfBoundsException from it and logs the message. A layout pass that hits an out-of-date
 * item count then ends quietly instead of crashing.
 */
package com.example.pwx.demo.view.keyboard;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * Des: 更多候选词/符号的网格布局
 * 候选词列表由键盘和服务器回调直接修改(清空、替换)，列表变了而网格还没收到通知时，
 * RecyclerView 布局会抛出 IndexOutOfBoundsException(Inconsistency detected)，这里吞掉这一次布局，
 * 等新的适配器设置后再重新布局。
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught; any other exception from layout still
        // propagates.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("MyGridLayoutManager", "onLayoutChildren: " + e.getMessage());
        }
    }
}
