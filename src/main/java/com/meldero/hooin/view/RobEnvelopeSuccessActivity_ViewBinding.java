/*
 * Binds the success screen's views into the activity's fields and sends share-button clicks to its
 * onClick, then undoes this on unbind. The constructor must run on the UI thread after the layout
 * is inflated. It finds each view by id and stores the share view, which unbind needs in order to
 * remove its listener. unbind clears the activity's fields and that listener, and can run only
 * once.
 */
package com.meldero.hooin.view;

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

public class RobEnvelopeSuccessActivity_ViewBinding implements Unbinder {
  private RobEnvelopeSuccessActivity target;

  /**
   * Kept only so unbind can detach the click listener; the activity has no field for the share
   * view.
   */
  private View shareView;

  @UiThread
  public RobEnvelopeSuccessActivity_ViewBinding(final RobEnvelopeSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", HooinTitleBarView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_fee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'tv_fee'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    // Utils.findRequiredView throws when the id is absent from the layout, so a missing view fails
    // at bind time rather than at first click.
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    shareView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onClick once.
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
    RobEnvelopeSuccessActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_fee = null;
    target.tv_total = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the
    // view.
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
