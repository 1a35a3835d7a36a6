/*
 * Connects AboutActivity's version TextView field and its back-button click to views found under a
 * source view, and undoes both in unbind. The one-argument constructor uses the window's decor
 * view as the source, so the content view must already be set. unbind clears the bindings once; a
 * second call throws.
 */
package com.example.pwx.demo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View tvTitleBackView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a TextView, with the field name in the
    // message.
    target.tvAboutVersion = Utils.findRequiredViewAsType(source, R.id.tv_about_version, "field 'tvAboutVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_back, "method 'onViewClicked'");
    tvTitleBackView = view;
    // The debouncing listener ignores repeated clicks until it re-enables, so one tap calls
    // onViewClicked once.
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
    AboutActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAboutVersion = null;

    // Removing the listener drops the anonymous class that still holds the activity.
    tvTitleBackView.setOnClickListener(null);
    tvTitleBackView = null;
  }
}
