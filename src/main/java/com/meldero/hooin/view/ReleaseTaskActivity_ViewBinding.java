/*
 * Binds the activity's annotated fields and handlers to views of an inflated layout. The
 * constructor finds each view by id, casts it to the field's type, stores it on the target and
 * attaches listeners that forward to the target's handler methods. Each view that gets a listener
 * is also kept here, so unbind can detach it later. unbind nulls every target field and clears
 * those listeners, and it works only once. The source must already contain every id, because a
 * missing view makes ButterKnife's findRequiredView throw, naming the description string.
 */
package com.meldero.hooin.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldero.hooin.R;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.meldero.hooin.widgets.ImageLinearLayout;

public class ReleaseTaskActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ReleaseTaskActivity target;

  /**
   * The listener views are kept separately from the target's fields. rb_general, tv_submit and
   * rl_address have no field at all, so these references are the only way to detach their
   * listeners.
   */
  private View cbRangeView;

  private View cbDeductionView;

  private View cbVideoView;

  private View txtSexView;

  private View tvAnswerAddView;

  private View rbPasswordView;

  private View rbQuestionView;

  private View rbGeneralView;

  private View submitView;

  private View rlAddressView;

  @UiThread
  public ReleaseTaskActivity_ViewBinding(ReleaseTaskActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HooinTitleBarView.class);
    View view;
    // The description string names both the field and the method, so a lookup failure says which
    // binding it broke.
    view = Utils.findRequiredView(source, R.id.cb_range, "field 'cb_range' and method 'onCheckedChanged'");
    target.cb_range = Utils.castView(view, R.id.cb_range, "field 'cb_range'", CheckBox.class);
    cbRangeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.tv_serviceFee = Utils.findRequiredViewAsType(source, R.id.tv_serviceFee, "field 'tv_serviceFee'", TextView.class);
    // cb_deduction has its own handler, deductionChanged, which also refreshes the total.
    view = Utils.findRequiredView(source, R.id.cb_deduction, "field 'cb_deduction' and method 'deductionChanged'");
    target.cb_deduction = Utils.castView(view, R.id.cb_deduction, "field 'cb_deduction'", CheckBox.class);
    cbDeductionView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.deductionChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_video, "field 'cb_video' and method 'onCheckedChanged'");
    target.cb_video = Utils.castView(view, R.id.cb_video, "field 'cb_video'", CheckBox.class);
    cbVideoView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.et_range = Utils.findRequiredViewAsType(source, R.id.et_range, "field 'et_range'", EditText.class);
    target.ll_address = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'll_address'", LinearLayout.class);
    target.ll_deduction = Utils.findRequiredViewAsType(source, R.id.ll_deduction, "field 'll_deduction'", LinearLayout.class);
    target.ll_question = Utils.findRequiredViewAsType(source, R.id.ll_question, "field 'll_question'", LinearLayout.class);
    target.ll_service_phone = Utils.findRequiredViewAsType(source, R.id.ll_service_phone, "field 'll_service_phone'", LinearLayout.class);
    target.rg_answers = Utils.findRequiredViewAsType(source, R.id.rg_answers, "field 'rg_answers'", RadioGroup.class);
    target.iv_loc = Utils.findRequiredViewAsType(source, R.id.iv_loc, "field 'iv_loc'", ImageView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.et_money = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'et_money'", EditText.class);
    target.et_deduction = Utils.findRequiredViewAsType(source, R.id.et_deduction, "field 'et_deduction'", EditText.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.et_contactName = Utils.findRequiredViewAsType(source, R.id.et_contactName, "field 'et_contactName'", EditText.class);
    target.et_contactPhone = Utils.findRequiredViewAsType(source, R.id.et_contactPhone, "field 'et_contactPhone'", EditText.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.et_person = Utils.findRequiredViewAsType(source, R.id.et_person, "field 'et_person'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.et_question = Utils.findRequiredViewAsType(source, R.id.et_question, "field 'et_question'", EditText.class);
    target.et_answer = Utils.findRequiredViewAsType(source, R.id.et_answer, "field 'et_answer'", EditText.class);
    // Click handlers use ButterKnife's debouncing listener, which drops a repeat click arriving
    // before the previous one has been handled.
    view = Utils.findRequiredView(source, R.id.txt_sex, "field 'txt_sex' and method 'click'");
    target.txt_sex = Utils.castView(view, R.id.txt_sex, "field 'txt_sex'", TextView.class);
    txtSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The answer-add view shares the click handler with the sex picker, submit and address views,
    // and the handler switches on view id.
    view = Utils.findRequiredView(source, R.id.tv_answer_add, "field 'tv_answer_add' and method 'click'");
    target.tv_answer_add = Utils.castView(view, R.id.tv_answer_add, "field 'tv_answer_add'", TextView.class);
    tvAnswerAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tv_service_phone = Utils.findRequiredViewAsType(source, R.id.tv_service_phone, "field 'tv_service_phone'", TextView.class);
    target.rl_password = Utils.findRequiredViewAsType(source, R.id.rl_password, "field 'rl_password'", RelativeLayout.class);
    // All three type radio buttons share changeType. It is called for both the unchecked and the
    // checked button, which is why changeType ignores isChecked == false.
    view = Utils.findRequiredView(source, R.id.rb_password, "field 'rb_password' and method 'changeType'");
    target.rb_password = Utils.castView(view, R.id.rb_password, "field 'rb_password'", RadioButton.class);
    rbPasswordView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.changeType(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_question, "field 'rb_question' and method 'changeType'");
    target.rb_question = Utils.castView(view, R.id.rb_question, "field 'rb_question'", RadioButton.class);
    rbQuestionView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.changeType(p0, p1);
      }
    });
    target.il_images = Utils.findRequiredViewAsType(source, R.id.il_images, "field 'il_images'", ImageLinearLayout.class);
    // rb_general is not assigned to any field, so the activity reacts to it only through
    // changeType and never reads its state directly.
    view = Utils.findRequiredView(source, R.id.rb_general, "method 'changeType'");
    rbGeneralView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.changeType(p0, p1);
      }
    });
    // Submit is wired to the click handler only. No field refers to this view.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'click'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The address row likewise exists here only as a click source.
    view = Utils.findRequiredView(source, R.id.rl_address, "method 'click'");
    rlAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Subclasses overriding unbind must call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReleaseTaskActivity target = this.target;
    // A second call finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's bound fields are null, so any handler that still runs and touches
    // them would hit null.
    target.titleBar = null;
    target.cb_range = null;
    target.tv_serviceFee = null;
    target.cb_deduction = null;
    target.cb_video = null;
    target.et_range = null;
    target.ll_address = null;
    target.ll_deduction = null;
    target.ll_question = null;
    target.ll_service_phone = null;
    target.rg_answers = null;
    target.iv_loc = null;
    target.tv_address = null;
    target.et_money = null;
    target.et_deduction = null;
    target.tv_total = null;
    target.et_contactName = null;
    target.et_contactPhone = null;
    target.et_title = null;
    target.et_content = null;
    target.et_person = null;
    target.et_password = null;
    target.et_question = null;
    target.et_answer = null;
    target.txt_sex = null;
    target.tv_answer_add = null;
    target.tv_service_phone = null;
    target.rl_password = null;
    target.rb_password = null;
    target.rb_question = null;
    target.il_images = null;

    ((CompoundButton) cbRangeView).setOnCheckedChangeListener(null);
    cbRangeView = null;
    ((CompoundButton) cbDeductionView).setOnCheckedChangeListener(null);
    cbDeductionView = null;
    ((CompoundButton) cbVideoView).setOnCheckedChangeListener(null);
    cbVideoView = null;
    txtSexView.setOnClickListener(null);
    txtSexView = null;
    tvAnswerAddView.setOnClickListener(null);
    tvAnswerAddView = null;
    ((CompoundButton) rbPasswordView).setOnCheckedChangeListener(null);
    rbPasswordView = null;
    ((CompoundButton) rbQuestionView).setOnCheckedChangeListener(null);
    rbQuestionView = null;
    ((CompoundButton) rbGeneralView).setOnCheckedChangeListener(null);
    rbGeneralView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    rlAddressView.setOnClickListener(null);
    rlAddressView = null;
  }
}
