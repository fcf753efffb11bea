/*
 * Connects MineFragment's annotated fields and its single click handler to the views of an
 * inflated layout, and undoes that connection on request. The constructor runs once against the
 * fragment's root view. It looks up each required view, stores it on the fragment, points seven
 * clickable views at target.onClick, and reads one string resource. unbind() must come after the
 * constructor and may be called only once. It clears the fragment's view fields and detaches every
 * listener the constructor attached.
 */
package com.meldero.hooin.view.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldero.hooin.R;
import com.meldero.hooin.widgets.HooinTitleBarView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null here is what makes a second unbind() call throw.
   */
  private MineFragment target;

  /**
   * Only the clickable views are kept in this class, because unbind() needs them to remove their
   * listeners; the plain text views get no listener, so clearing the fragment's fields is enough
   * for them.
   */
  private View viewAvatar;

  private View viewReceivedEnvelope;

  private View viewCashRecord;

  private View viewCanCash;

  private View viewGoUserInfo;

  private View viewBalanceRecord;

  private View viewPublishedEnvelope;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HooinTitleBarView.class);
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar' and method 'onClick'");
    target.iv_avatar = Utils.castView(view, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    viewAvatar = view;
    // The debouncing wrapper filters rapid repeated clicks. All seven listeners call the same
    // target.onClick, which must tell the views apart by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_nickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tv_nickName'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_frozen = Utils.findRequiredViewAsType(source, R.id.tv_frozen, "field 'tv_frozen'", TextView.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.tv_cashed = Utils.findRequiredViewAsType(source, R.id.tv_cashed, "field 'tv_cashed'", TextView.class);
    // This view is only listened to and never assigned to a fragment field, so the fragment cannot
    // reach it except through onClick's argument.
    view = Utils.findRequiredView(source, R.id.ll_received_envelope, "method 'onClick'");
    viewReceivedEnvelope = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cash_record, "method 'onClick'");
    viewCashRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_can_cash, "method 'onClick'");
    viewCanCash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_go_user_info, "method 'onClick'");
    viewGoUserInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_balance_record, "method 'onClick'");
    viewBalanceRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_published_envelope, "method 'onClick'");
    viewPublishedEnvelope = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The string is resolved once at bind time; a later configuration change does not update
    // target.money until the binding is rebuilt.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.money = res.getString(R.string.money);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A repeated unbind() is refused rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.iv_avatar = null;
    target.tv_nickName = null;
    target.tv_phone = null;
    target.tv_frozen = null;
    target.tv_balance = null;
    target.tv_cashed = null;

    // The anonymous listeners capture the fragment, so removing them stops the views from keeping
    // it reachable after unbind.
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewReceivedEnvelope.setOnClickListener(null);
    viewReceivedEnvelope = null;
    viewCashRecord.setOnClickListener(null);
    viewCashRecord = null;
    viewCanCash.setOnClickListener(null);
    viewCanCash = null;
    viewGoUserInfo.setOnClickListener(null);
    viewGoUserInfo = null;
    viewBalanceRecord.setOnClickListener(null);
    viewBalanceRecord = null;
    viewPublishedEnvelope.setOnClickListener(null);
    viewPublishedEnvelope = null;
  }
}
