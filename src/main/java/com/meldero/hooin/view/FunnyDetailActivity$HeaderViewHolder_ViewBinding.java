/*
 * Wires the header views of FunnyDetailActivity.HeaderViewHolder to a source view and clears them
 * again. The constructor looks up each view by id in source, casts it to the field's type and
 * stores it on the target, and gives the share icon a DebouncingOnClickListener that forwards to
 * the holder's onClick. unbind may run once after construction: it nulls every field and detaches
 * the share listener, and a second call throws IllegalStateException.
 */
package com.meldero.hooin.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldero.hooin.R;
import com.meldero.hooin.widgets.ImageGridLayout;
import com.meldero.hooin.widgets.video.JzvdStdVolumeAfterFullScreen;

public class FunnyDetailActivity$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, which is how a repeated unbind is detected.
   */
  private FunnyDetailActivity.HeaderViewHolder target;

  /**
   * Kept only so unbind can remove the click listener from the share icon.
   */
  private View shareView;

  @UiThread
  public FunnyDetailActivity$HeaderViewHolder_ViewBinding(
      final FunnyDetailActivity.HeaderViewHolder target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws, with the quoted field name in its message, when
    // source lacks the id or the view has another type, so a layout missing any of these ids
    // cannot be bound.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.glImages = Utils.findRequiredViewAsType(source, R.id.gl_images, "field 'glImages'", ImageGridLayout.class);
    target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", JzvdStdVolumeAfterFullScreen.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // vLine is kept as a plain View, so any view type with this id is accepted.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.tvCommentTotal = Utils.findRequiredViewAsType(source, R.id.tv_comment_total, "field 'tvCommentTotal'", TextView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    View view;
    // The share icon is looked up once and used both as the ivShare field and as the click source.
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    shareView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvLikeTotal = Utils.findRequiredViewAsType(source, R.id.tv_like_total, "field 'tvLikeTotal'", TextView.class);
    target.tvCommentTotalShow = Utils.findRequiredViewAsType(source, R.id.tv_comment_total_show, "field 'tvCommentTotalShow'", TextView.class);
    target.rlScreenShot = Utils.findRequiredViewAsType(source, R.id.rl_screen_shot, "field 'rlScreenShot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled.
    FunnyDetailActivity.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvNickName = null;
    target.tvContent = null;
    target.glImages = null;
    target.video = null;
    target.tvTime = null;
    target.vLine = null;
    target.tvCommentTotal = null;
    target.ivLike = null;
    target.ivShare = null;
    target.tvLikeTotal = null;
    target.tvCommentTotalShow = null;
    target.rlScreenShot = null;

    // Removing the listener drops the anonymous listener's reference to the target captured in the
    // constructor.
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
