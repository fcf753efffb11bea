/*
 * Binds the title bar, list and refresh layout of ReceivedEnvelopeActivity's layout into its
 * fields, and clears them again in unbind, which may run only once.
 */
package com.meldero.hooin.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldero.hooin.R;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ReceivedEnvelopeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null means the binding has been cleared.
   */
  private ReceivedEnvelopeActivity target;

  @UiThread
  public ReceivedEnvelopeActivity_ViewBinding(ReceivedEnvelopeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or has another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HooinTitleBarView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceivedEnvelopeActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvList = null;
    target.refreshLayout = null;
  }
}
