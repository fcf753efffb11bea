/*
 * Binds ModifyUserInfoActivity's title bar, input and save view, and routes clicks on the save and
 * delete views to the activity's onClick(View) through debouncing listeners. Both clickable views
 * are kept so unbind() can detach their listeners, and a second unbind() throws
 * IllegalStateException.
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

public class ModifyUserInfoActivity_ViewBinding implements Unbinder {
  private ModifyUserInfoActivity target;

  private View viewTvSave;

  private View viewIvDelete;

  @UiThread
  public ModifyUserInfoActivity_ViewBinding(final ModifyUserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source,R.id.title_bar, "field 'titleBar'", HooinTitleBarView.class);
    target.etInfo = Utils.findRequiredViewAsType(source,R.id.et_info, "field 'etInfo'", EditText.class);
    view = Utils.findRequiredView(source,R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_delete is bound for its click only, so the activity has no field for it.
    view = Utils.findRequiredView(source,R.id.iv_delete, "method 'onClick'");
    viewIvDelete = view;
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
    ModifyUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so the check above catches any repeat call.
    this.target = null;

    target.titleBar = null;
    target.etInfo = null;
    target.tvSave = null;

    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
  }
}
