/*
 * Binds the three TextView fields of an ExampleAdapter row holder to views inside that row. No
 * click listeners are set, so unbind only nulls the fields. unbind works once; calling it again
 * throws.
 */
package com.example.pwx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.pwx.demo.R;

public class ExampleAdapter$ExampleViewHolder_ViewBinding implements Unbinder {
  private ExampleAdapter.ExampleViewHolder target;

  @UiThread
  public ExampleAdapter$ExampleViewHolder_ViewBinding(ExampleAdapter.ExampleViewHolder target,
      View source) {
    this.target = target;

    target.tvMainDescription = Utils.findRequiredViewAsType(source, R.id.tv_main_description, "field 'tvMainDescription'", TextView.class);
    target.tvMainHelp = Utils.findRequiredViewAsType(source, R.id.tv_main_help, "field 'tvMainHelp'", TextView.class);
    // imagMain is bound as a TextView, so the view with imag_main must be a TextView or a
    // subclass, or the lookup throws.
    target.imagMain = Utils.findRequiredViewAsType(source, R.id.imag_main, "field 'imagMain'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExampleAdapter.ExampleViewHolder target = this.target;
    // A null target shows the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder drop its row views.
    target.tvMainDescription = null;
    target.tvMainHelp = null;
    target.imagMain = null;
  }
}
