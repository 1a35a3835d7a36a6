/*
 * Binds a poetry row holder's title, author and content TextViews to views inside the row. No
 * listeners are set, so unbind only nulls the three fields. It works once; a second call throws.
 */
package com.example.pwx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.pwx.demo.R;

public class InterlocutionPoetryAdapter$InterlocutionMusicViewHolder_ViewBinding implements Unbinder {
  private InterlocutionPoetryAdapter.InterlocutionMusicViewHolder target;

  @UiThread
  public InterlocutionPoetryAdapter$InterlocutionMusicViewHolder_ViewBinding(
      InterlocutionPoetryAdapter.InterlocutionMusicViewHolder target, View source) {
    this.target = target;

    // Each of these three lookups throws if its id is missing or the view is not a TextView.
    target.tvPoetryTitle = Utils.findRequiredViewAsType(source, R.id.tv_poetry_title, "field 'tvPoetryTitle'", TextView.class);
    target.tvPoetryAuthor = Utils.findRequiredViewAsType(source, R.id.tv_poetry_author, "field 'tvPoetryAuthor'", TextView.class);
    target.tvPoetryContent = Utils.findRequiredViewAsType(source, R.id.tv_poetry_content, "field 'tvPoetryContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterlocutionPoetryAdapter.InterlocutionMusicViewHolder target = this.target;
    // A null target shows the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPoetryTitle = null;
    target.tvPoetryAuthor = null;
    target.tvPoetryContent = null;
  }
}
