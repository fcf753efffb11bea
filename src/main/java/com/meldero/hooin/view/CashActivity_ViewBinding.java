/*
 * Binds CashActivity's five text and title views and forwards tv_cash_submit taps to onClick
 * through a debouncing listener. It also loads the money and cash_to_wx_tips strings from
 * resources into the activity. unbind reverses the view bindings and the listener but leaves the
 * two strings, which hold no view references.
 */
package com.meldero.hooin.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldero.hooin.R;
import com.meldero.hooin.widgets.HooinTitleBarView;

public class CashActivity_ViewBinding implements Unbinder {
  private CashActivity target;

  private View submitButton;

  @UiThread
  public CashActivity_ViewBinding(final CashActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HooinTitleBarView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
    target.tvCashToWxTips = Utils.findRequiredViewAsType(source, R.id.tv_cash_to_wx_tips, "field 'tvCashToWxTips'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cash_submit, "method 'onClick'");
    submitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The format strings come from the layout view's context, so they follow that context's locale
    // and configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.money = res.getString(R.string.money);
    target.cashToWxTips = res.getString(R.string.cash_to_wx_tips);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashActivity target = this.target;
    // unbind may run only once; target is null after the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvBalance = null;
    target.tvNickName = null;
    target.tvRealName = null;
    target.tvCashToWxTips = null;

    // Detaching the listener means a late tap can no longer reach the unbound activity.
    submitButton.setOnClickListener(null);
    submitButton = null;
  }
}
