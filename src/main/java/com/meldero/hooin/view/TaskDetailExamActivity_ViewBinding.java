/*
 * Binds the exam screen's views into the activity's fields and sends clicks on the receive view to
 * its click method, which submits the answer. The receive view is kept so unbind can detach its
 * listener after clearing the fields. unbind runs once; a second call throws.
 */
package com.meldero.hooin.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldero.hooin.R;
import com.meldero.hooin.widgets.HooinTitleBarView;

public class TaskDetailExamActivity_ViewBinding implements Unbinder {
  private TaskDetailExamActivity target;

  private View receiveView;

  @UiThread
  public TaskDetailExamActivity_ViewBinding(final TaskDetailExamActivity target, View source) {
    this.target = target;

    View view;
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", HooinTitleBarView.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.tv_care = Utils.findRequiredViewAsType(source, R.id.tv_care, "field 'tv_care'", TextView.class);
    target.tv_question = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tv_question'", TextView.class);
    target.rg_answer = Utils.findRequiredViewAsType(source, R.id.rg_answer, "field 'rg_answer'", RadioGroup.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    // The receive view only takes clicks, so the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.tv_receive, "method 'click'");
    receiveView = view;
    // Debouncing keeps a quick double tap from sending the claim request twice.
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
    TaskDetailExamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.iv_image = null;
    target.tv_care = null;
    target.tv_question = null;
    target.rg_answer = null;
    target.tv_name = null;

    receiveView.setOnClickListener(null);
    receiveView = null;
  }
}
