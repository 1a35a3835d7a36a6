/*
 * Connects MainActivity's mode-switch button, help-language hint, speech bottom bar and index
 * title to views under a source view. Clicks on the first two are routed to the same
 * onViewClicked, which receives the clicked view. The one-argument constructor searches the
 * window's decor view. unbind nulls all four fields and both listeners once; calling it again
 * throws.
 */
package com.example.pwx.demo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View btnModeSwitchView;
  private View tvHintHelpLanguageView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; this throws if btn_mode_switch is
    // absent.
    view = Utils.findRequiredView(source, R.id.btn_mode_switch, "field 'btnModeSwitch' and method 'onViewClicked'");
    // castView throws if the view is not an ImageButton.
    target.btnModeSwitch = Utils.castView(view, R.id.btn_mode_switch, "field 'btnModeSwitch'", ImageButton.class);
    btnModeSwitchView = view;
    // The debouncing listener ignores rapid repeat taps until it re-enables.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both clickable views share onViewClicked, so the handler must tell them apart by the view
    // passed to it.
    view = Utils.findRequiredView(source, R.id.tv_hint_help_language, "field 'tvHintHelpLanguage' and method 'onViewClicked'");
    target.tvHintHelpLanguage = Utils.castView(view, R.id.tv_hint_help_language, "field 'tvHintHelpLanguage'", TextView.class);
    tvHintHelpLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The view with id include must be a SpeechBottomBarView, otherwise the lookup throws.
    target.speechBarView = Utils.findRequiredViewAsType(source, R.id.include, "field 'speechBarView'", SpeechBottomBarView.class);
    target.tvIndexTitle = Utils.findRequiredViewAsType(source, R.id.tv_index_title, "field 'tvIndexTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A null target shows the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnModeSwitch = null;
    target.tvHintHelpLanguage = null;
    target.speechBarView = null;
    target.tvIndexTitle = null;

    // Each stored view drops its listener so that the anonymous classes holding the activity are
    // released.
    btnModeSwitchView.setOnClickListener(null);
    btnModeSwitchView = null;
    tvHintHelpLanguageView.setOnClickListener(null);
    tvHintHelpLanguageView = null;
  }
}
