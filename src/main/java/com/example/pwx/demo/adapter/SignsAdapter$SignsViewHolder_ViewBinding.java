/*
 * Links the sign holder's tvSign field to the tv_keys_signs TextView in a row, and nulls it on
 * unbind following ButterKnife's Unbinder contract.
 */
package com.example.pwx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.pwx.demo.R;

public class SignsAdapter$SignsViewHolder_ViewBinding implements Unbinder {
  private SignsAdapter.SignsViewHolder target;

  @UiThread
  public SignsAdapter$SignsViewHolder_ViewBinding(SignsAdapter.SignsViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no tv_keys_signs view or that view is not a TextView.
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_keys_signs, "field 'tvSign'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignsAdapter.SignsViewHolder target = this.target;
    // The first unbind nulls the target, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSign = null;
  }
}
