/*
 * ButterKnife binding that looks up img_entity as an ImageView and tv_entity_dec as a TextView in
 * the row and assigns them to the holder's imgEntity and tvEntityDec; unbind nulls both fields and
 * drops the holder.
 */
package com.example.pwx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.pwx.demo.R;

public class InterlocutionEntityAdapter$InterlocutionEntityViewHolder_ViewBinding implements Unbinder {
  private InterlocutionEntityAdapter.InterlocutionEntityViewHolder target;

  @UiThread
  public InterlocutionEntityAdapter$InterlocutionEntityViewHolder_ViewBinding(
      InterlocutionEntityAdapter.InterlocutionEntityViewHolder target, View source) {
    this.target = target;

    // Throws if either id is missing or belongs to another view type, naming the field in the
    // message.
    target.imgEntity = Utils.findRequiredViewAsType(source, R.id.img_entity, "field 'imgEntity'", ImageView.class);
    target.tvEntityDec = Utils.findRequiredViewAsType(source, R.id.tv_entity_dec, "field 'tvEntityDec'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterlocutionEntityAdapter.InterlocutionEntityViewHolder target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgEntity = null;
    target.tvEntityDec = null;
  }
}
