/*
 * Binds LoginActivity's title bar, phone and password inputs, terms check box and clickable views
 * from the given root view. Clicks on the send-SMS, login, WeChat and terms views all go to the
 * activity's single click(View) method. The constructor fills the target's fields and keeps each
 * clickable view in its own field, so unbind() can later detach every listener and clear every
 * reference. unbind() may run only once per binding.
 */
package com.meldero.hooin.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldero.hooin.R;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.meldero.hooin.widgets.SmoothCheckBox;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Clickable views are held here, apart from the target's fields, so their listeners can still be
   * removed in unbind(); tv_terms has no field on the activity at all.
   */
  private View viewTvLogin;

  private View viewTvSendSms;

  private View viewIvWechat;

  private View viewTvTerms;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has another
    // type, and the description string names the field in that error, so a layout change fails at
    // bind time rather than later.
    target.titleBar = Utils.findRequiredViewAsType(source,R.id.title_bar, "field 'titleBar'", HooinTitleBarView.class);
    target.etPhone = Utils.findRequiredViewAsType(source,R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source,R.id.tv_send_sms, "field 'tvSendSms' and method 'click'");
    target.tvSendSms = Utils.castView(view, R.id.tv_send_sms, "field 'tvSendSms'", TextView.class);
    viewTvSendSms = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has
    // finished dispatching, so a quick double tap reaches click() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source,R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source,R.id.tv_login, "field 'tvLogin' and method 'click'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    viewTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source,R.id.iv_wechat, "field 'ivWechat' and method 'click'");
    target.ivWechat = Utils.castView(view, R.id.iv_wechat, "field 'ivWechat'", ImageView.class);
    viewIvWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.cbTerms = Utils.findRequiredViewAsType(source,R.id.cb_terms, "field 'cbTerms'", SmoothCheckBox.class);
    // tv_terms is looked up only to attach the click handler.
    view = Utils.findRequiredView(source,R.id.tv_terms, "method 'click'");
    viewTvTerms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared before the fields, so a second unbind() throws here instead of touching
    // the already nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etPhone = null;
    target.tvSendSms = null;
    target.etPassword = null;
    target.tvLogin = null;
    target.ivWechat = null;
    target.cbTerms = null;

    viewTvSendSms.setOnClickListener(null);
    viewTvSendSms = null;
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
    viewIvWechat.setOnClickListener(null);
    viewIvWechat = null;
    viewTvTerms.setOnClickListener(null);
    viewTvTerms = null;
  }
}
