/*
 * Binds a saying row holder's saying and author TextViews to views inside the row. unbind nulls
 * both fields; it works once, and a second call throws.
 */
package com.example.pwx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.pwx.demo.R;

public class InterlocutionCelebritySayingsAdapter$InterlocutionCelebritySayingsViewHolder_ViewBinding implements Unbinder {
  private InterlocutionCelebritySayingsAdapter.InterlocutionCelebritySayingsViewHolder target;

  @UiThread
  public InterlocutionCelebritySayingsAdapter$InterlocutionCelebritySayingsViewHolder_ViewBinding(
      InterlocutionCelebritySayingsAdapter.InterlocutionCelebritySayingsViewHolder target,
      View source) {
    this.target = target;

    // Throws if tv_entity_wisedom is missing or the view is not a TextView; the author lookup
    // below follows the same rule.
    target.tvEntityWisedom = Utils.findRequiredViewAsType(source, R.id.tv_entity_wisedom, "field 'tvEntityWisedom'", TextView.class);
    target.tvEntityAuthor = Utils.findRequiredViewAsType(source, R.id.tv_entity_author, "field 'tvEntityAuthor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterlocutionCelebritySayingsAdapter.InterlocutionCelebritySayingsViewHolder target = this.target;
    // A null target shows the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEntityWisedom = null;
    target.tvEntityAuthor = null;
  }
}
