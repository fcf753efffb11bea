/*
 * Connects WelcomeActivity's two image fields to the views in the given root and routes clicks on
 * iv_button to its onClick through a debouncing listener. unbind clears those fields and the
 * listener. It may run only once, because a second call finds target null and throws.
 */
package com.meldero.hooin.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldero.hooin.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View ivButtonView;

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_button, "field 'ivButton' and method 'onClick'");
    target.ivButton = Utils.castView(view, R.id.iv_button, "field 'ivButton'", ImageView.class);
    // Kept so unbind can still detach the click listener after the target's fields are nulled.
    ivButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.ivButton = null;

    ivButtonView.setOnClickListener(null);
    ivButtonView = null;
  }
}
