/*
 * Binds BindWxActivity's title bar, avatar and nickname views, and sends taps on tv_bind to the
 * activity's onClick through a debouncing listener. unbind clears those fields and detaches the
 * listener, and it may run only once.
 */
package com.meldero.hooin.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldero.hooin.R;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.meldero.hooin.widgets.RoundImageView;

public class BindWxActivity_ViewBinding implements Unbinder {
  private BindWxActivity target;

  /**
   * Kept so unbind can detach the listener; the activity has no field for this view.
   */
  private View bindButton;

  @UiThread
  public BindWxActivity_ViewBinding(final BindWxActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HooinTitleBarView.class);
    target.rivLogo = Utils.findRequiredViewAsType(source, R.id.riv_logo, "field 'rivLogo'", RoundImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_bind, "method 'onClick'");
    bindButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindWxActivity target = this.target;
    // target also works as the already-unbound flag: it is null only after a first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rivLogo = null;
    target.tvNickName = null;

    // Detaching the listener breaks the view's reference back to the activity.
    bindButton.setOnClickListener(null);
    bindButton = null;
  }
}
