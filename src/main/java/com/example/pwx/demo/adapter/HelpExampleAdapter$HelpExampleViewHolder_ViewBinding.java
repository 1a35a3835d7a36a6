/*
 * ButterKnife binding that assigns the row's tv_keys_signs TextView to the holder's tvSign field
 * and, on unbind, nulls that field and drops its own reference to the holder.
 */
package com.example.pwx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.pwx.demo.R;

public class HelpExampleAdapter$HelpExampleViewHolder_ViewBinding implements Unbinder {
  private HelpExampleAdapter.HelpExampleViewHolder target;

  @UiThread
  public HelpExampleAdapter$HelpExampleViewHolder_ViewBinding(
      HelpExampleAdapter.HelpExampleViewHolder target, View source) {
    this.target = target;

    // Throws if the id is missing or is not a TextView; the quoted string names the field in that
    // error.
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_keys_signs, "field 'tvSign'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpExampleAdapter.HelpExampleViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSign = null;
  }
}
