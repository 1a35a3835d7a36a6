/*
 * Links the sign-mode holder's tvSign field to the tv_keys_signs_more view as a RadioButton, and
 * clears it on unbind under ButterKnife's Unbinder contract.
 */
package com.example.pwx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.pwx.demo.R;

public class SignModesAdapter$SignsViewHolder_ViewBinding implements Unbinder {
  private SignModesAdapter.SignsViewHolder target;

  @UiThread
  public SignModesAdapter$SignsViewHolder_ViewBinding(SignModesAdapter.SignsViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row lacks that id or the view is not a RadioButton.
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_keys_signs_more, "field 'tvSign'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignModesAdapter.SignsViewHolder target = this.target;
    // A repeated unbind fails here because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSign = null;
  }
}
