/*
 * Binds TaskDetailTopicActivity's six view fields from the source view and routes clicks on the
 * share row and the receive button to target.click. The constructor fills the fields and installs
 * the listeners; unbind reverses both and can succeed only once.
 */
package com.meldero.hooin.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldero.hooin.R;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.meldero.hooin.widgets.ImageListLayout;

public class TaskDetailTopicActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields; set to null once unbound, which is how a
   * second unbind is detected.
   */
  private TaskDetailTopicActivity target;

  /**
   * The two clickable views are held only so unbind can detach their listeners.
   */
  private View shareView;

  private View receiveView;

  @UiThread
  public TaskDetailTopicActivity_ViewBinding(final TaskDetailTopicActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from the source view or the view is of
    // another type; the quoted text names the field in that message.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", HooinTitleBarView.class);
    target.il_images = Utils.findRequiredViewAsType(source, R.id.il_images, "field 'il_images'", ImageListLayout.class);
    target.sv_view = Utils.findRequiredViewAsType(source, R.id.sv_view, "field 'sv_view'", ScrollView.class);
    // The share row is looked up once and used both as the field value and as the click source, so
    // its description names the field and the method.
    view = Utils.findRequiredView(source, R.id.ll_share, "field 'll_share' and method 'click'");
    target.ll_share = Utils.castView(view, R.id.ll_share, "field 'll_share'", LinearLayout.class);
    shareView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling target.click, which then
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.cb_donate = Utils.findRequiredViewAsType(source, R.id.cb_donate, "field 'cb_donate'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_receive, "field 'tv_receive' and method 'click'");
    target.tv_receive = Utils.castView(view, R.id.tv_receive, "field 'tv_receive'", TextView.class);
    receiveView = view;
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
    TaskDetailTopicActivity target = this.target;
    // A second unbind throws IllegalStateException because target was already nulled.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.title_bar = null;
    target.il_images = null;
    target.sv_view = null;
    target.ll_share = null;
    target.cb_donate = null;
    target.tv_receive = null;

    // Each anonymous listener captures target, so detaching it stops the views from referencing
    // the activity.
    shareView.setOnClickListener(null);
    shareView = null;
    receiveView.setOnClickListener(null);
    receiveView = null;
  }
}
