/*
 * A custom view that draws three dots across its width. While it is visible, it redraws itself
 * every 150 ms and enlarges one dot per frame in turn.
 */
package com.example.pwx.demo.view.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载指示器: 三个圆点依次放大, 颜色由 setIndicatorColor 设置
 */
public class AVLoadingIndicatorView extends View {
    private static final int DOT_COUNT = 3;
    private static final long FRAME_DELAY = 150;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Counts frames; frame % DOT_COUNT picks the full-size dot.
     */
    private int frame = 0;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public int getIndicatorColor() {
        return paint.getColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float space = getWidth() / (float) DOT_COUNT;
        // For a 300 x 60 view, each dot gets a 100 px slot and a 30 px radius, with centers at 50,
        // 150 and 250.
        float radius = Math.min(space, getHeight()) / 2f;
        for (int i = 0; i < DOT_COUNT; i++) {
            // 当前帧的圆点最大, 其余缩小一半
            float scale = i == frame % DOT_COUNT ? 1f : 0.5f;
            canvas.drawCircle(space * i + space / 2f, getHeight() / 2f, radius * scale, paint);
        }
        // Each draw schedules the next only while the view is visible, so the animation stops when
        // it is hidden and resumes on the next draw.
        if (getVisibility() == VISIBLE) {
            frame++;
            postInvalidateDelayed(FRAME_DELAY);
        }
    }
}
