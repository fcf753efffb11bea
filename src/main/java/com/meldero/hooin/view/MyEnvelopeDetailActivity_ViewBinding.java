/*
 * Binds the views of the envelope detail layout into fields of MyEnvelopeDetailActivity and routes
 * clicks on two rows to its onClick, then undoes all of that in unbind. The constructor looks up
 * every view under the given source view by id, so the layout must contain all of them with the
 * expected types. The two clickable rows are also kept in this object so unbind can detach their
 * listeners. unbind works once: it clears target, and a second call throws.
 */
package com.meldero.hooin.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldero.hooin.R;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.meldero.hooin.widgets.ImageListLayout;
import com.meldero.hooin.widgets.video.JzvdStdVolumeAfterFullScreen;

public class MyEnvelopeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as cleared.
   */
  private MyEnvelopeDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener it installs.
   */
  private View llGetDetail;

  private View llComment;

  @UiThread
  public MyEnvelopeDetailActivity_ViewBinding(final MyEnvelopeDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HooinTitleBarView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.illImages = Utils.findRequiredViewAsType(source, R.id.ill_images, "field 'illImages'", ImageListLayout.class);
    target.tvEnvelopeCount = Utils.findRequiredViewAsType(source, R.id.tv_envelope_count, "field 'tvEnvelopeCount'", TextView.class);
    target.tvEnvelopeGetDetail = Utils.findRequiredViewAsType(source, R.id.tv_envelope_get_detail, "field 'tvEnvelopeGetDetail'", TextView.class);
    target.tvEnvelopeAddress = Utils.findRequiredViewAsType(source, R.id.tv_envelope_address, "field 'tvEnvelopeAddress'", TextView.class);
    target.tvEnvelopeRadius = Utils.findRequiredViewAsType(source, R.id.tv_envelope_radius, "field 'tvEnvelopeRadius'", TextView.class);
    target.tvEnvelopeInvalidTime = Utils.findRequiredViewAsType(source, R.id.tv_envelope_invalid_time, "field 'tvEnvelopeInvalidTime'", TextView.class);
    target.tvEnvelopeNoGet = Utils.findRequiredViewAsType(source, R.id.tv_envelope_no_get, "field 'tvEnvelopeNoGet'", TextView.class);
    // vLine is bound as a plain View, so no type check is made for it.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", JzvdStdVolumeAfterFullScreen.class);
    // The same local view is reused for each clickable row.
    view = Utils.findRequiredView(source, R.id.ll_get_detail, "method 'onClick'");
    llGetDetail = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so quick double taps call onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both rows call the same target.onClick, so the activity has to tell them apart by the id
        // of v.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_comment, "method 'onClick'");
    llComment = view;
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
    MyEnvelopeDetailActivity target = this.target;
    // Guards against a second unbind, which would otherwise null fields that may belong to a new
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call hits the guard above.
    this.target = null;

    target.titleBar = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.illImages = null;
    target.tvEnvelopeCount = null;
    target.tvEnvelopeGetDetail = null;
    target.tvEnvelopeAddress = null;
    target.tvEnvelopeRadius = null;
    target.tvEnvelopeInvalidTime = null;
    target.tvEnvelopeNoGet = null;
    target.vLine = null;
    target.video = null;

    // Removing the listener drops the view's reference to the anonymous listener, which captures
    // target.
    llGetDetail.setOnClickListener(null);
    llGetDetail = null;
    llComment.setOnClickListener(null);
    llComment = null;
  }
}
