/*
 * Connects ExampleActivity's back button, help title and help RecyclerView fields to views under a
 * source view, and routes back-button clicks to onViewClicked. The one-argument constructor
 * searches the window's decor view, so the content view must be set first. unbind nulls the fields
 * and the listener once; calling it again throws.
 */
package com.example.pwx.demo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExampleActivity_ViewBinding implements Unbinder {
  private ExampleActivity target;

  private View tvTitleBackView;

  @UiThread
  public ExampleActivity_ViewBinding(ExampleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExampleActivity_ViewBinding(final ExampleActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click; this throws if the id is absent.
    view = Utils.findRequiredView(source, R.id.tv_title_back, "field 'tvTitleBack' and method 'onViewClicked'");
    // castView checks that the found view really is a TextView before assigning it.
    target.tvTitleBack = Utils.castView(view, R.id.tv_title_back, "field 'tvTitleBack'", TextView.class);
    tvTitleBackView = view;
    // The debouncing listener ignores rapid repeat taps until it re-enables.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleHelp = Utils.findRequiredViewAsType(source, R.id.tv_title_help, "field 'tvTitleHelp'", TextView.class);
    // Throws if the id is absent or the view is not a RecyclerView.
    target.recycleHelp = Utils.findRequiredViewAsType(source, R.id.recycle_help, "field 'recycleHelp'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExampleActivity target = this.target;
    // A null target shows the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleBack = null;
    target.tvTitleHelp = null;
    target.recycleHelp = null;

    // Clearing the listener releases the anonymous class that holds the activity.
    tvTitleBackView.setOnClickListener(null);
    tvTitleBackView = null;
  }
}
