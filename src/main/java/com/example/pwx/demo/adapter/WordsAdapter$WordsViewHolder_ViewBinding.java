/*
 * Links the words holder's tvWord field to the tv_keys TextView in a row, and nulls it again on
 * unbind under ButterKnife's Unbinder contract.
 */
package com.example.pwx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.pwx.demo.R;

public class WordsAdapter$WordsViewHolder_ViewBinding implements Unbinder {
  private WordsAdapter.WordsViewHolder target;

  @UiThread
  public WordsAdapter$WordsViewHolder_ViewBinding(WordsAdapter.WordsViewHolder target,
      View source) {
    this.target = target;

    // Throws when the inflated row has no tv_keys TextView, so every layout the adapter inflates
    // must contain one.
    target.tvWord = Utils.findRequiredViewAsType(source, R.id.tv_keys, "field 'tvWord'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordsAdapter.WordsViewHolder target = this.target;
    // A second unbind fails here because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWord = null;
  }
}
