/*
 * Connects the holder's tvWord field to the tv_word TextView in a row view and clears it again on
 * unbind, following ButterKnife's Unbinder contract.
 */
package com.example.pwx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.pwx.demo.R;

public class InterlocutionTermsAdapter$InterlocutionMusicViewHolder_ViewBinding implements Unbinder {
  private InterlocutionTermsAdapter.InterlocutionMusicViewHolder target;

  @UiThread
  public InterlocutionTermsAdapter$InterlocutionMusicViewHolder_ViewBinding(
      InterlocutionTermsAdapter.InterlocutionMusicViewHolder target, View source) {
    this.target = target;

    // Throws if the row layout has no tv_word view or that view is not a TextView.
    target.tvWord = Utils.findRequiredViewAsType(source, R.id.tv_word, "field 'tvWord'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterlocutionTermsAdapter.InterlocutionMusicViewHolder target = this.target;
    // A second unbind call fails here because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWord = null;
  }
}
