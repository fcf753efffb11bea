/*
 * Binds TaskMessageActivity's five view fields from the source view and sends clicks on the submit
 * button to target.click. The submit button gets no field and is held only for its listener;
 * unbind clears the fields and that listener once, and a second call throws.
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
import com.meldero.hooin.widgets.ImageLinearLayout;

public class TaskMessageActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which marks the bindings as cleared.
   */
  private TaskMessageActivity target;

  private View submitView;

  @UiThread
  public TaskMessageActivity_ViewBinding(final TaskMessageActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HooinTitleBarView.class);
    target.il_images = Utils.findRequiredViewAsType(source, R.id.il_images, "field 'il_images'", ImageLinearLayout.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.tvPhoto = Utils.findRequiredViewAsType(source, R.id.tv_photo, "field 'tvPhoto'", TextView.class);
    // vLine is declared as a plain View, so findRequiredView is used without a type cast.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    // tv_submit is bound only for its click handler, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'click'");
    submitView = view;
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
    TaskMessageActivity target = this.target;
    if (target == null) {
      // A repeated unbind finds target already null and throws.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.titleBar = null;
    target.il_images = null;
    target.et_content = null;
    target.tvPhoto = null;
    target.vLine = null;

    // Detaching the listener drops the anonymous class that holds target.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
