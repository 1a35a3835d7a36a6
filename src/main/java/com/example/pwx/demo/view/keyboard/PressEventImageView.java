/*
 * An image view that handles its own touches. A down event schedules longPressRunnable after the
 * system long-press timeout, and up or cancel removes it. isLongPress, set by that runnable,
 * decides at release whether the press was a click or the end of a long press, and the listener
 * gets the matching callback.
 */
package com.example.pwx.demo.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Des: 可区分单击和长按的图片按钮
 * 按下后在系统长按时长内抬起算一次点击(onClick)；按住超过长按时长回调 onLongPress，
 * 之后抬起或被取消时回调 onLongPressUp，用来实现按住连续删除。
 */
public class PressEventImageView extends ImageView {
    private EventViewListener eventViewListener;
    /**
     * Set only by longPressRunnable, and cleared on each down and on each release that follows a
     * long press.
     */
    private boolean isLongPress = false;

    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            isLongPress = true;
            if (eventViewListener != null) {
                eventViewListener.onLongPress();
            }
        }
    };

    public PressEventImageView(Context context) {
        super(context);
    }

    public PressEventImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressEventImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEventViewListener(EventViewListener eventViewListener) {
        this.eventViewListener = eventViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isLongPress = false;
                setPressed(true);
                // If the finger lifts before the timeout, removeCallbacks on up drops this
                // runnable and the press counts as a click.
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                removeCallbacks(longPressRunnable);
                if (isLongPress) {
                    isLongPress = false;
                    if (eventViewListener != null) {
                        eventViewListener.onLongPressUp();
                    }
                } else {
                    // performClick runs the normal click handling in super first, then notifies
                    // the listener.
                    performClick();
                }
                break;
            // A cancelled short press produces no click.
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                removeCallbacks(longPressRunnable);
                if (isLongPress) {
                    isLongPress = false;
                    if (eventViewListener != null) {
                        eventViewListener.onLongPressUp();
                    }
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view; moving the
        // finger away does not cancel the press.
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (eventViewListener != null) {
            eventViewListener.onClick(this);
        }
        return true;
    }

    public interface EventViewListener {
        //单击
        void onClick(View view);

        //长按开始
        void onLongPress();

        //长按抬起
        void onLongPressUp();
    }
}
