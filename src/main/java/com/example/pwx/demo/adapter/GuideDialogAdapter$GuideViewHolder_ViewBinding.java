/*
 * Binds a guide row holder's title TextView to the view inside the row and nulls it again in
 * unbind. unbind works once; a second call throws.
 */
package com.example.pwx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.pwx.demo.R;

public class GuideDialogAdapter$GuideViewHolder_ViewBinding implements Unbinder {
  private GuideDialogAdapter.GuideViewHolder target;

  @UiThread
  public GuideDialogAdapter$GuideViewHolder_ViewBinding(GuideDialogAdapter.GuideViewHolder target,
      View source) {
    this.target = target;

    // Throws if tv_guide_title is missing or the view is not a TextView.
    target.tvGuideTitle = Utils.findRequiredViewAsType(source, R.id.tv_guide_title, "field 'tvGuideTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideDialogAdapter.GuideViewHolder target = this.target;
    // A null target shows the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGuideTitle = null;
  }
}
