/*
 * Connects FunnyDetailActivity's bound fields and its onClick handler to views in the activity's
 * layout. The constructor finds each required view by id and type, and hooks the bottom comment
 * and like containers to target.onClick through debouncing listeners; both ids reach the same
 * method, which tells them apart by view id. unbind clears the fields and listeners once and
 * throws if called again.
 */
package com.meldero.hooin.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldero.hooin.R;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FunnyDetailActivity_ViewBinding implements Unbinder {
  private FunnyDetailActivity target;

  /**
   * The two click sources are kept so unbind can detach their listeners.
   */
  private View commentView;

  private View likeView;

  @UiThread
  public FunnyDetailActivity_ViewBinding(final FunnyDetailActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HooinTitleBarView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ivDetailLike = Utils.findRequiredViewAsType(source, R.id.iv_detail_like, "field 'ivDetailLike'", ImageView.class);
    target.tvDetailLike = Utils.findRequiredViewAsType(source, R.id.tv_detail_like, "field 'tvDetailLike'", TextView.class);
    View view;
    // These containers only need a click handler, not a field, so they are found as plain Views.
    view = Utils.findRequiredView(source, R.id.ll_detail_comment, "method 'onClick'");
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_detail_like, "method 'onClick'");
    likeView = view;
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
    FunnyDetailActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvList = null;
    target.refreshLayout = null;
    target.ivDetailLike = null;
    target.tvDetailLike = null;

    commentView.setOnClickListener(null);
    commentView = null;
    likeView.setOnClickListener(null);
    likeView = null;
  }
}
