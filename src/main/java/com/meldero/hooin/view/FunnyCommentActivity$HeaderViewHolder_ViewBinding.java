/*
 * Butter Knife binding for the reply screen's header. The constructor finds each header view by id
 * in source and stores it in the matching HeaderViewHolder field, and wires tv_close and ll_like
 * so their taps reach target.onClick. unbind reverses this by nulling the fields and detaching
 * both listeners. A second unbind call finds target already null and throws.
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
import com.meldero.hooin.widgets.ImageGridLayout;

public class FunnyCommentActivity$HeaderViewHolder_ViewBinding implements Unbinder {
  private FunnyCommentActivity.HeaderViewHolder target;

  /**
   * Kept only so unbind can remove the close listener; the view itself is stored on the holder as
   * tvClose.
   */
  private View tvCloseView;

  /**
   * ll_like has no holder field, so this reference is the only handle for detaching its listener.
   */
  private View llLikeView;

  @UiThread
  public FunnyCommentActivity$HeaderViewHolder_ViewBinding(final FunnyCommentActivity.HeaderViewHolder target,
                                                           View source) {
    this.target = target;

    View view;
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.glImages = Utils.findRequiredViewAsType(source, R.id.gl_images, "field 'glImages'", ImageGridLayout.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.tvLikeTotal = Utils.findRequiredViewAsType(source, R.id.tv_like_total, "field 'tvLikeTotal'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // Looked up as a plain View first so the same instance can be cast into the field, remembered
    // for unbinding and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onClick'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    tvCloseView = view;
    // Butter Knife's debouncing listener drops taps that arrive while an earlier click is still
    // pending, then forwards to the holder's shared onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_like, "method 'onClick'");
    llLikeView = view;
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
    FunnyCommentActivity.HeaderViewHolder target = this.target;
    // target doubles as the bound flag: it is cleared before any field, so a repeat unbind fails
    // fast instead of nulling everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvNickName = null;
    target.tvComment = null;
    target.glImages = null;
    target.ivLike = null;
    target.tvLikeTotal = null;
    target.tvTime = null;
    target.tvClose = null;

    // Removing the listeners stops the views from holding the anonymous classes that capture
    // target.
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
    llLikeView.setOnClickListener(null);
    llLikeView = null;
  }
}
