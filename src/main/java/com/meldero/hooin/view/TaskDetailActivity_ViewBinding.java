/*
 * Binds the task detail views into the activity's fields and routes clicks on the phone, receive,
 * message and favorite views to click, which tells them apart by view id. Each clickable view is
 * kept in a field so unbind can remove its listener after clearing the activity's fields.
 */
package com.meldero.hooin.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldero.hooin.R;
import com.meldero.hooin.widgets.HooinTitleBarView;

public class TaskDetailActivity_ViewBinding implements Unbinder {
  private TaskDetailActivity target;

  /**
   * The four clickable views are held here because unbind must detach their listeners; two of them
   * have no field in the activity.
   */
  private View collectionView;

  private View phoneView;

  private View receiveView;

  private View messageView;

  @UiThread
  public TaskDetailActivity_ViewBinding(final TaskDetailActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HooinTitleBarView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    // The phone and receive views serve as both a field and a click source, so each is found once
    // and then cast to its field type.
    view = Utils.findRequiredView(source, R.id.ll_phone, "field 'll_phone' and method 'click'");
    target.ll_phone = Utils.castView(view, R.id.ll_phone, "field 'll_phone'", LinearLayout.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_receive, "field 'tv_receive' and method 'click'");
    target.tv_receive = Utils.castView(view, R.id.tv_receive, "field 'tv_receive'", TextView.class);
    receiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tv_collection = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'tv_collection'", TextView.class);
    target.iv_collection = Utils.findRequiredViewAsType(source, R.id.iv_collection, "field 'iv_collection'", ImageView.class);
    // The message and favorite rows only take clicks and are not stored in the activity.
    view = Utils.findRequiredView(source, R.id.ll_message, "method 'click'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collection, "method 'click'");
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskDetailActivity target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rv_list = null;
    target.ll_phone = null;
    target.tv_receive = null;
    target.tv_collection = null;
    target.iv_collection = null;

    // Dropping the listeners releases the anonymous classes' references to the activity.
    phoneView.setOnClickListener(null);
    phoneView = null;
    receiveView.setOnClickListener(null);
    receiveView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
  }
}
