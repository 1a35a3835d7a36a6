/*
 * Links the weather row holder's three TextView fields (time, condition and data) to their ids in
 * a row view, and releases them on unbind under ButterKnife's Unbinder contract.
 */
package com.example.pwx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.pwx.demo.R;

public class InterlocutionWeatherAdapter$InterlocutionMusicViewHolder_ViewBinding implements Unbinder {
  private InterlocutionWeatherAdapter.InterlocutionMusicViewHolder target;

  @UiThread
  public InterlocutionWeatherAdapter$InterlocutionMusicViewHolder_ViewBinding(
      InterlocutionWeatherAdapter.InterlocutionMusicViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view is not a TextView, so the row
    // layout must contain all three.
    target.tvWeatherTime = Utils.findRequiredViewAsType(source, R.id.tv_weather_time, "field 'tvWeatherTime'", TextView.class);
    target.tvWeatherCondition = Utils.findRequiredViewAsType(source, R.id.tv_weather_condition, "field 'tvWeatherCondition'", TextView.class);
    target.tvWeatherData = Utils.findRequiredViewAsType(source, R.id.tv_weather_data, "field 'tvWeatherData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterlocutionWeatherAdapter.InterlocutionMusicViewHolder target = this.target;
    // Guards against a repeated unbind: the target is nulled before its fields are cleared, so a
    // second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWeatherTime = null;
    target.tvWeatherCondition = null;
    target.tvWeatherData = null;
  }
}
