/*
 * Connects LinkingWebActivity's title TextView and WebView fields to views under a source view,
 * and routes clicks on the close view to onViewClicked. The one-argument constructor searches the
 * window's decor view. unbind clears everything once; calling it again throws.
 */
package com.example.pwx.demo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LinkingWebActivity_ViewBinding implements Unbinder {
  private LinkingWebActivity target;

  private View tvCloseView;

  @UiThread
  public LinkingWebActivity_ViewBinding(LinkingWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LinkingWebActivity_ViewBinding(final LinkingWebActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Throws if the id is missing or the view is not a WebView.
    target.linkWeb = Utils.findRequiredViewAsType(source, R.id.link_web, "field 'linkWeb'", WebView.class);
    // The close view gets only a click listener and no field, so unbind must clear it through
    // tvCloseView.
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onViewClicked'");
    tvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked takes no argument here, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkingWebActivity target = this.target;
    // A null target shows the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.linkWeb = null;

    // Removing the listener releases the anonymous class that holds the activity.
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
  }
}
