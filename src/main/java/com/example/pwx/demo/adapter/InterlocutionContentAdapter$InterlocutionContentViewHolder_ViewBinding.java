/*
 * Binds a content row holder's LinearLayout field to the container inside the row and nulls it in
 * unbind. unbind works once; calling it again throws.
 */
package com.example.pwx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.pwx.demo.R;

public class InterlocutionContentAdapter$InterlocutionContentViewHolder_ViewBinding implements Unbinder {
  private InterlocutionContentAdapter.InterlocutionContentViewHolder target;

  @UiThread
  public InterlocutionContentAdapter$InterlocutionContentViewHolder_ViewBinding(
      InterlocutionContentAdapter.InterlocutionContentViewHolder target, View source) {
    this.target = target;

    // Throws if ll_query_content is missing or the view is not a LinearLayout.
    target.llQueryContent = Utils.findRequiredViewAsType(source, R.id.ll_query_content, "field 'llQueryContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterlocutionContentAdapter.InterlocutionContentViewHolder target = this.target;
    // A null target shows the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llQueryContent = null;
  }
}
