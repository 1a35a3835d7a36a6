/*
 * ButterKnife binding for the music row holder: the constructor finds five TextViews by id and
 * stores each in the matching holder field, and unbind nulls all five along with its own reference
 * to the holder.
 */
package com.example.pwx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.pwx.demo.R;

public class InterlocutionMusicAdapter$InterlocutionMusicViewHolder_ViewBinding implements Unbinder {
  private InterlocutionMusicAdapter.InterlocutionMusicViewHolder target;

  @UiThread
  public InterlocutionMusicAdapter$InterlocutionMusicViewHolder_ViewBinding(
      InterlocutionMusicAdapter.InterlocutionMusicViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row layout or is not a TextView; the quoted
    // string names the field in that error.
    target.tvEntityMusic = Utils.findRequiredViewAsType(source, R.id.tv_entity_music, "field 'tvEntityMusic'", TextView.class);
    target.tvEntityMusicArtister = Utils.findRequiredViewAsType(source, R.id.tv_entity_music_artister, "field 'tvEntityMusicArtister'", TextView.class);
    target.tvEntityMusicReleasedate = Utils.findRequiredViewAsType(source, R.id.tv_entity_music_releasedate, "field 'tvEntityMusicReleasedate'", TextView.class);
    target.tvEntityMusicAlbum = Utils.findRequiredViewAsType(source, R.id.tv_entity_music_album, "field 'tvEntityMusicAlbum'", TextView.class);
    target.tvEntityMusicDuration = Utils.findRequiredViewAsType(source, R.id.tv_entity_music_duration, "field 'tvEntityMusicDuration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterlocutionMusicAdapter.InterlocutionMusicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any further unbind call fail the check above.
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.tvEntityMusic = null;
    target.tvEntityMusicArtister = null;
    target.tvEntityMusicReleasedate = null;
    target.tvEntityMusicAlbum = null;
    target.tvEntityMusicDuration = null;
  }
}
