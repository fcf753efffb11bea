/*
 * Wires UserInfoActivity's views for the activity's lifetime: the constructor looks up each
 * required view in the source view and stores it on the activity, and unbind undoes this exactly
 * once. Two of the three clickable rows have no field and are looked up only to receive a
 * listener.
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

/**
 * Binds five fields and attaches click listeners to the avatar and the two name rows. Each
 * listener calls target.onClick.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null here is how a second unbind is detected.
   */
  private UserInfoActivity target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View realNameView;

  private View nickNameView;

  private View rivLogoView;

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HooinTitleBarView.class);
    // The avatar view is looked up once and serves as both the rivLogo field and a click source,
    // which is why its description names both.
    view = Utils.findRequiredView(source, R.id.riv_logo, "field 'rivLogo' and method 'onClick'");
    target.rivLogo = Utils.castView(view, R.id.riv_logo, "field 'rivLogo'", RoundImageView.class);
    rivLogoView = view;
    // All three listeners call the same onClick, which tells the views apart by id;
    // DebouncingOnClickListener drops rapid repeat clicks first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredViewAsType throws when the id is missing or the view has a different type,
    // naming the field in the message.
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
    // The name rows have no fields in the activity, so only the method appears in the lookup
    // description.
    view = Utils.findRequiredView(source, R.id.ll_real_name, "method 'onClick'");
    realNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_nick_name, "method 'onClick'");
    nickNameView = view;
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
    UserInfoActivity target = this.target;
    if (target == null) {
      // A second unbind throws because target was already cleared.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // The activity's fields are nulled so the activity no longer holds views that unbind has
    // released.
    target.titleBar = null;
    target.rivLogo = null;
    target.tvPhoneNum = null;
    target.tvNickName = null;
    target.tvRealName = null;

    // The listeners are removed so the views stop referencing the activity.
    realNameView.setOnClickListener(null);
    realNameView = null;
    nickNameView.setOnClickListener(null);
    nickNameView = null;
    rivLogoView.setOnClickListener(null);
    rivLogoView = null;
  }
}
