/*
 * Connects SettingActivity's wake-up switch field to its view and routes clicks on the wake-up
 * row, the about row and the back button to one onViewClicked. The one-argument constructor
 * searches the window's decor view. unbind clears the field and all three listeners once; calling
 * it again throws.
 */
package com.example.pwx.demo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View rlWakeupView;
  private View rlAboatView;
  private View tvTitleBackView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // The switch is bound only as a field; taps reach the code through the rl_wakeup row's
    // listener.
    target.swWakeup = Utils.findRequiredViewAsType(source, R.id.sw_wakeup, "field 'swWakeup'", SwitchCompat.class);
    // The three clickable views have no fields, so each is kept here for unbind to clear.
    view = Utils.findRequiredView(source, R.id.rl_wakeup, "method 'onViewClicked'");
    rlWakeupView = view;
    // The debouncing listener ignores rapid repeat taps until it re-enables.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_aboat, "method 'onViewClicked'");
    rlAboatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // All three listeners call the same onViewClicked, so the handler tells them apart by the id
    // of the view passed to it.
    view = Utils.findRequiredView(source, R.id.tv_title_back, "method 'onViewClicked'");
    tvTitleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A null target shows the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swWakeup = null;

    // Each of the three views drops its listener so that the anonymous classes holding the
    // activity are released.
    rlWakeupView.setOnClickListener(null);
    rlWakeupView = null;
    rlAboatView.setOnClickListener(null);
    rlAboatView = null;
    tvTitleBackView.setOnClickListener(null);
    tvTitleBackView = null;
  }
}
