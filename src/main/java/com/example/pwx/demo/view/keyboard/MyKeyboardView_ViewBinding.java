/*
 * Binds MyKeyboardView's child views to its fields using ButterKnife and routes their clicks to
 * the keyboard. The constructor looks up each view by its resource id in the source hierarchy and
 * writes it into a field of the target. It gives eighteen keys the same debounced listener, which
 * calls target.onViewClicked. unbind is the matching teardown: it nulls every field it set and
 * detaches every listener, and it may run only once per binding. Because the constructor needs
 * every id to be present, it must run after the keyboard layout has been inflated into the source.
 */
package com.example.pwx.demo.view.keyboard;

import android.inputmethodservice.KeyboardView;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.pwx.demo.R;

/**
 * The class and its target share a package, so the target's bound fields must not be private,
 * because this class assigns them directly.
 */
public class MyKeyboardView_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind, which uses a null here to detect a second call.
   */
  private MyKeyboardView target;

  /**
   * These eighteen fields keep the views that got click listeners, so unbind can detach the
   * listeners later without another lookup.
   */
  private View tvKeyboard1View;
  private View tvKeyboard4View;
  private View tvKeyboard7View;
  private View tvKeyboardSignView;
  private View tvKeyboardContinuousInputView;
  private View tvKeyboardNumView;
  private View tvKeyboard2View;
  private View tvKeyboard5View;
  private View tvKeyboard8View;
  private View tvKeyboardEspaceView;
  private View tvKeyboard3View;
  private View tvKeyboard6View;
  private View tvKeyboard9View;
  private View tvKeyboardModeView;
  private View tvKeyboardResetView;
  private View tvKeyboard0View;
  private View tvKeyboardDoneView;
  private View tvSwitchKeyboardTypeView;

  /**
   * Uses the keyboard view as both the target and the search root, so every id must be found
   * inside its own hierarchy.
   */
  @UiThread
  public MyKeyboardView_ViewBinding(MyKeyboardView target) {
    this(target, target);
  }

  /**
   * Any missing id or wrong view type makes ButterKnife's Utils throw IllegalStateException, and
   * the quoted field text goes into that message. Fields assigned before the failing lookup keep
   * their values, while the ones after it stay unset.
   */
  @UiThread
  public MyKeyboardView_ViewBinding(final MyKeyboardView target, View source) {
    this.target = target;

    // The views bound with findRequiredViewAsType get no listener here, so clicks on them are not
    // routed through this binding.
    target.tvKeyboardKeys = Utils.findRequiredViewAsType(source, R.id.tv_keyboard_keys, "field 'tvKeyboardKeys'", TextView.class);
    target.llKeyboardKeys = Utils.findRequiredViewAsType(source, R.id.ll_keyboard_keys, "field 'llKeyboardKeys'", LinearLayout.class);
    target.tvKeyboardMore = Utils.findRequiredViewAsType(source, R.id.tv_keyboard_more, "field 'tvKeyboardMore'", ImageView.class);
    target.rcylKeyboard = Utils.findRequiredViewAsType(source, R.id.rcyl_keyboard, "field 'rcylKeyboard'", RecyclerView.class);
    target.rlKeyboardHanzi = Utils.findRequiredViewAsType(source, R.id.rl_keyboard_hanzi, "field 'rlKeyboardHanzi'", RelativeLayout.class);
    target.imageHideKeyboard = Utils.findRequiredViewAsType(source, R.id.image_hide_keyboard, "field 'imageHideKeyboard'", ImageView.class);
    target.rlKeyboardMode = Utils.findRequiredViewAsType(source, R.id.rl_keyboard_mode, "field 'rlKeyboardMode'", RelativeLayout.class);
    target.recyleKeyboard9 = Utils.findRequiredViewAsType(source, R.id.recyle_keyboard_9, "field 'recyleKeyboard9'", RecyclerView.class);
    // Looks the view up once and then casts it, so the same View object serves both the typed
    // field and the listener bookkeeping below.
    View view = Utils.findRequiredView(source, R.id.tv_keyboard_1, "field 'tvKeyboard1' and method 'onViewClicked'");
    target.tvKeyboard1 = Utils.castView(view, R.id.tv_keyboard_1, "field 'tvKeyboard1'", TextView.class);
    tvKeyboard1View = view;
    // DebouncingOnClickListener drops a click that comes before its re-enable step, which is
    // posted to the main thread, has run. Two fast taps on this key, or on any other debounced
    // key, therefore reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The same handler serves all eighteen keys and receives the tapped view. For example, a
        // tap on tv_keyboard_5 passes that TextView as p0, so the handler must tell the keys apart
        // from the view itself, such as by its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_keyboard_4, "field 'tvKeyboard4' and method 'onViewClicked'");
    target.tvKeyboard4 = Utils.castView(view, R.id.tv_keyboard_4, "field 'tvKeyboard4'", TextView.class);
    tvKeyboard4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_keyboard_7, "field 'tvKeyboard7' and method 'onViewClicked'");
    target.tvKeyboard7 = Utils.castView(view, R.id.tv_keyboard_7, "field 'tvKeyboard7'", TextView.class);
    tvKeyboard7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_keyboard_sign, "field 'tvKeyboardSign' and method 'onViewClicked'");
    target.tvKeyboardSign = Utils.castView(view, R.id.tv_keyboard_sign, "field 'tvKeyboardSign'", TextView.class);
    tvKeyboardSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is bound as a plain View with no cast, so any view type under this id is accepted.
    target.vKeyboardContinuousInput = Utils.findRequiredView(source, R.id.v_keyboard_continuous_input, "field 'vKeyboardContinuousInput'");
    // The TextView next to the plain view above gets a listener, but the plain view does not.
    view = Utils.findRequiredView(source, R.id.tv_keyboard_continuous_input, "field 'tvKeyboardContinuousInput' and method 'onViewClicked'");
    target.tvKeyboardContinuousInput = Utils.castView(view, R.id.tv_keyboard_continuous_input, "field 'tvKeyboardContinuousInput'", TextView.class);
    tvKeyboardContinuousInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_keyboard_num, "field 'tvKeyboardNum' and method 'onViewClicked'");
    target.tvKeyboardNum = Utils.castView(view, R.id.tv_keyboard_num, "field 'tvKeyboardNum'", TextView.class);
    tvKeyboardNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_keyboard_2, "field 'tvKeyboard2' and method 'onViewClicked'");
    target.tvKeyboard2 = Utils.castView(view, R.id.tv_keyboard_2, "field 'tvKeyboard2'", TextView.class);
    tvKeyboard2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_keyboard_5, "field 'tvKeyboard5' and method 'onViewClicked'");
    target.tvKeyboard5 = Utils.castView(view, R.id.tv_keyboard_5, "field 'tvKeyboard5'", TextView.class);
    tvKeyboard5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_keyboard_8, "field 'tvKeyboard8' and method 'onViewClicked'");
    target.tvKeyboard8 = Utils.castView(view, R.id.tv_keyboard_8, "field 'tvKeyboard8'", TextView.class);
    tvKeyboard8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_keyboard_espace, "field 'tvKeyboardEspace' and method 'onViewClicked'");
    target.tvKeyboardEspace = Utils.castView(view, R.id.tv_keyboard_espace, "field 'tvKeyboardEspace'", TextView.class);
    tvKeyboardEspaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_keyboard_3, "field 'tvKeyboard3' and method 'onViewClicked'");
    target.tvKeyboard3 = Utils.castView(view, R.id.tv_keyboard_3, "field 'tvKeyboard3'", TextView.class);
    tvKeyboard3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_keyboard_6, "field 'tvKeyboard6' and method 'onViewClicked'");
    target.tvKeyboard6 = Utils.castView(view, R.id.tv_keyboard_6, "field 'tvKeyboard6'", TextView.class);
    tvKeyboard6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_keyboard_9, "field 'tvKeyboard9' and method 'onViewClicked'");
    target.tvKeyboard9 = Utils.castView(view, R.id.tv_keyboard_9, "field 'tvKeyboard9'", TextView.class);
    tvKeyboard9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_keyboard_mode, "field 'tvKeyboardMode' and method 'onViewClicked'");
    target.tvKeyboardMode = Utils.castView(view, R.id.tv_keyboard_mode, "field 'tvKeyboardMode'", TextView.class);
    tvKeyboardModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field is typed as PressEventImageView, so the castView check fails if the layout puts a
    // different view class under this id. No click listener is attached to it here.
    target.imageKeyboardDelete = Utils.findRequiredViewAsType(source, R.id.image_keyboard_delete, "field 'imageKeyboardDelete'", PressEventImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_keyboard_reset, "field 'tvKeyboardReset' and method 'onViewClicked'");
    target.tvKeyboardReset = Utils.castView(view, R.id.tv_keyboard_reset, "field 'tvKeyboardReset'", TextView.class);
    tvKeyboardResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_keyboard_0, "field 'tvKeyboard0' and method 'onViewClicked'");
    target.tvKeyboard0 = Utils.castView(view, R.id.tv_keyboard_0, "field 'tvKeyboard0'", TextView.class);
    tvKeyboard0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_keyboard_done, "field 'tvKeyboardDone' and method 'onViewClicked'");
    target.tvKeyboardDone = Utils.castView(view, R.id.tv_keyboard_done, "field 'tvKeyboardDone'", TextView.class);
    tvKeyboardDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The KeyboardView is only bound here and no listener is set, so any key handling for it
    // happens outside this binding.
    target.keyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboardView'", KeyboardView.class);
    target.llKeyboard9 = Utils.findRequiredViewAsType(source, R.id.ll_keyboard_9, "field 'llKeyboard9'", LinearLayout.class);
    target.tvKeyboardLine = Utils.findRequiredViewAsType(source, R.id.tv_keyboard_line, "field 'tvKeyboardLine'", TextView.class);
    // This is the only clickable key cast to ImageView rather than TextView, so changing its
    // layout type also needs the cast type changed.
    view = Utils.findRequiredView(source, R.id.tv_switch_keyboard_type, "field 'tvSwitchKeyboardType' and method 'onViewClicked'");
    target.tvSwitchKeyboardType = Utils.castView(view, R.id.tv_switch_keyboard_type, "field 'tvSwitchKeyboardType'", ImageView.class);
    tvSwitchKeyboardTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The word-list controls in the rest of the constructor are bound without listeners, so their
    // back, delete, reset and mode actions are not wired up here.
    target.rcylWordsMore = Utils.findRequiredViewAsType(source, R.id.rcyl_words_more, "field 'rcylWordsMore'", RecyclerView.class);
    target.tvWordsMoreBack = Utils.findRequiredViewAsType(source, R.id.tv_words_more_back, "field 'tvWordsMoreBack'", TextView.class);
    target.tvWordsmoreDelete = Utils.findRequiredViewAsType(source, R.id.tv_wordsmore_delete, "field 'tvWordsmoreDelete'", ImageView.class);
    target.tvWordsMoreReset = Utils.findRequiredViewAsType(source, R.id.tv_words_more_reset, "field 'tvWordsMoreReset'", TextView.class);
    target.tvWordsMoreMode = Utils.findRequiredViewAsType(source, R.id.tv_words_more_mode, "field 'tvWordsMoreMode'", TextView.class);
    target.recyleSignMode = Utils.findRequiredViewAsType(source, R.id.recyle_sign_mode, "field 'recyleSignMode'", RecyclerView.class);
    target.llMoreWords = Utils.findRequiredViewAsType(source, R.id.ll_more_words, "field 'llMoreWords'", LinearLayout.class);
    target.llKeyboard = Utils.findRequiredViewAsType(source, R.id.ll_keyboard, "field 'llKeyboard'", LinearLayout.class);
  }

  /**
   * Subclasses that override this must call it, because of CallSuper. It may run only once per
   * binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyKeyboardView target = this.target;
    // Calling unbind twice throws here before anything else changes, because the first call left
    // target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the reference first, so that a second call is rejected even if a later step in this
    // method throws.
    this.target = null;

    // Nulls all thirty-nine fields set by the constructor, so the keyboard view no longer holds
    // references to its child views through them.
    target.tvKeyboardKeys = null;
    target.llKeyboardKeys = null;
    target.tvKeyboardMore = null;
    target.rcylKeyboard = null;
    target.rlKeyboardHanzi = null;
    target.imageHideKeyboard = null;
    target.rlKeyboardMode = null;
    target.recyleKeyboard9 = null;
    target.tvKeyboard1 = null;
    target.tvKeyboard4 = null;
    target.tvKeyboard7 = null;
    target.tvKeyboardSign = null;
    target.vKeyboardContinuousInput = null;
    target.tvKeyboardContinuousInput = null;
    target.tvKeyboardNum = null;
    target.tvKeyboard2 = null;
    target.tvKeyboard5 = null;
    target.tvKeyboard8 = null;
    target.tvKeyboardEspace = null;
    target.tvKeyboard3 = null;
    target.tvKeyboard6 = null;
    target.tvKeyboard9 = null;
    target.tvKeyboardMode = null;
    target.imageKeyboardDelete = null;
    target.tvKeyboardReset = null;
    target.tvKeyboard0 = null;
    target.tvKeyboardDone = null;
    target.keyboardView = null;
    target.llKeyboard9 = null;
    target.tvKeyboardLine = null;
    target.tvSwitchKeyboardType = null;
    target.rcylWordsMore = null;
    target.tvWordsMoreBack = null;
    target.tvWordsmoreDelete = null;
    target.tvWordsMoreReset = null;
    target.tvWordsMoreMode = null;
    target.recyleSignMode = null;
    target.llMoreWords = null;
    target.llKeyboard = null;

    // Each anonymous listener captured the final target parameter, so a view that still held one
    // would keep the keyboard view reachable. Removing the listener breaks that link, and nulling
    // the field drops this binding's own reference to the view.
    tvKeyboard1View.setOnClickListener(null);
    tvKeyboard1View = null;
    tvKeyboard4View.setOnClickListener(null);
    tvKeyboard4View = null;
    tvKeyboard7View.setOnClickListener(null);
    tvKeyboard7View = null;
    tvKeyboardSignView.setOnClickListener(null);
    tvKeyboardSignView = null;
    tvKeyboardContinuousInputView.setOnClickListener(null);
    tvKeyboardContinuousInputView = null;
    tvKeyboardNumView.setOnClickListener(null);
    tvKeyboardNumView = null;
    tvKeyboard2View.setOnClickListener(null);
    tvKeyboard2View = null;
    tvKeyboard5View.setOnClickListener(null);
    tvKeyboard5View = null;
    tvKeyboard8View.setOnClickListener(null);
    tvKeyboard8View = null;
    tvKeyboardEspaceView.setOnClickListener(null);
    tvKeyboardEspaceView = null;
    tvKeyboard3View.setOnClickListener(null);
    tvKeyboard3View = null;
    tvKeyboard6View.setOnClickListener(null);
    tvKeyboard6View = null;
    tvKeyboard9View.setOnClickListener(null);
    tvKeyboard9View = null;
    tvKeyboardModeView.setOnClickListener(null);
    tvKeyboardModeView = null;
    tvKeyboardResetView.setOnClickListener(null);
    tvKeyboardResetView = null;
    tvKeyboard0View.setOnClickListener(null);
    tvKeyboard0View = null;
    tvKeyboardDoneView.setOnClickListener(null);
    tvKeyboardDoneView = null;
    // This is the last of the eighteen listener teardowns and matches the last listener the
    // constructor added, so every listener attached above is removed.
    tvSwitchKeyboardTypeView.setOnClickListener(null);
    tvSwitchKeyboardTypeView = null;
  }
}
