/*
 * Looks up BindPhoneActivity's views in its layout and stores them in the activity's fields. Taps
 * on the register and send-SMS views go to the activity's onClick. Both clickable views are also
 * kept here so unbind can detach their listeners and drop every reference, leaving the activity
 * holding no layout views.
 */
package com.meldero.hooin.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldero.hooin.R;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.meldero.hooin.widgets.RoundImageView;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * Kept only so unbind can remove the click listener; the same view is also stored in
   * target.tvRegister.
   */
  private View registerButton;

  /**
   * The send-SMS view has no field in the activity, so this is its only reference.
   */
  private View sendSmsButton;

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HooinTitleBarView.class);
    target.rivLogo = Utils.findRequiredViewAsType(source, R.id.riv_logo, "field 'rivLogo'", RoundImageView.class);
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'etNickName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    View view;
    // This view is both the tvRegister field and a click source, so it is looked up once untyped
    // and then cast.
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onClick'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    registerButton = view;
    // DebouncingOnClickListener drops rapid repeat taps, which limits duplicate register or SMS
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_sms, "method 'onClick'");
    sendSmsButton = view;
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
    BindPhoneActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rivLogo = null;
    target.etNickName = null;
    target.etPhone = null;
    target.etPassword = null;
    target.tvRegister = null;

    // Removing the listeners stops the views from referencing this binding and, through it, the
    // activity.
    registerButton.setOnClickListener(null);
    registerButton = null;
    sendSmsButton.setOnClickListener(null);
    sendSmsButton = null;
  }
}
