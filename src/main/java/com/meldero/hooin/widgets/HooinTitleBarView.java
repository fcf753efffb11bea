/*
 * A custom title bar with left, centre and right areas, each able to show either a text view or an
 * image view from the title_bar layout. Construction inflates that layout, finds the six child
 * views and makes this class their single click listener. onClick turns a view id into a small
 * area code (0 to 5) and passes it through innerClickListener, which may finish the hosting
 * Activity before calling the caller's listener. applyState is the one routine that sets what each
 * area shows. The preset setters (setBackAndTitle, setCenterText and others) call it with fixed
 * type codes and, for the back presets, also turn on finishOnBack.
 */
package com.meldero.hooin.widgets;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.hooin.R;

public class HooinTitleBarView extends LinearLayout implements View.OnClickListener {
  private Context context;

  /**
   * 左边
   */
  private ImageView ivTitleBarLeft;
  /**
   * 左边文字
   */
  private TextView tvTitleBarLeft;

  /**
   * 中间照片
   */
  private ImageView ivTitleBarCenter;
  /**
   * 中间文字
   */
  private TextView tvTitleBarCenter;

  /**
   * 右边
   */
  private ImageView ivTitleBarRight;
  /**
   * 右边文字
   */
  private TextView tvTitleBarRight;

  /**
   * Optional caller listener; it is still notified after an automatic finish, so callers should
   * not finish the Activity a second time.
   */
  private OnTitleBarClickListener clickListener;
  /**
   * Set only by the two back presets and never cleared, so a later applyState call that repurposes
   * the left image keeps finishing the Activity when it is tapped.
   */
  private boolean finishOnBack = false;

  /**
   * Every click goes through this wrapper. Code 1 is the left image, which the back presets fill
   * with the back arrow.
   */
  OnTitleBarClickListener innerClickListener = new OnTitleBarClickListener() {
    @Override
    public void onTitleBarClick(int viewId, View view) {
      // A context that is not an Activity, such as a wrapped context, skips the finish and only
      // forwards the click.
      if (viewId == 1 && finishOnBack && context instanceof Activity) {
        ((Activity) context).finish();
      }
      if (clickListener != null) {
        clickListener.onTitleBarClick(viewId, view);
      }
    }
  };

  /**
   * The one- and two-argument constructors forward here, so init runs exactly once per instance.
   */
  public HooinTitleBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public HooinTitleBarView(Context context) {
    this(context, null);
  }

  public HooinTitleBarView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void init(Context context) {
    this.context = context;
    // Order matters: findViewById only searches children, so the inflated view must be added
    // before findViews, and bindClicks must follow findViews or it would hit null fields.
    View view = LayoutInflater.from(context).inflate(R.layout.title_bar, null);
    addView(view);
    findViews();
    bindClicks();
  }

  private void findViews() {
    tvTitleBarLeft = (TextView) findViewById(R.id.tv_title_bar_left);
    ivTitleBarLeft = (ImageView) findViewById(R.id.iv_title_bar_left);
    tvTitleBarRight = (TextView) findViewById(R.id.tv_title_bar_right);
    ivTitleBarRight = (ImageView) findViewById(R.id.iv_title_bar_right);
    tvTitleBarCenter = (TextView) findViewById(R.id.tv_title_bar_center);
    ivTitleBarCenter = (ImageView) findViewById(R.id.iv_title_bar_center);
  }

  private void bindClicks() {
    tvTitleBarLeft.setOnClickListener(this);
    ivTitleBarLeft.setOnClickListener(this);
    tvTitleBarRight.setOnClickListener(this);
    ivTitleBarRight.setOnClickListener(this);
    tvTitleBarCenter.setOnClickListener(this);
    ivTitleBarCenter.setOnClickListener(this);
  }

  public ImageView getIvTitleBarLeft() {
    return ivTitleBarLeft;
  }

  public TextView getTvTitleBarLeft() {
    return tvTitleBarLeft;
  }

  public ImageView getIvTitleBarCenter() {
    return ivTitleBarCenter;
  }

  public TextView getTvTitleBarCenter() {
    return tvTitleBarCenter;
  }

  public ImageView getIvTitleBarRight() {
    return ivTitleBarRight;
  }

  public TextView getTvTitleBarRight() {
    return tvTitleBarRight;
  }

  // Click ids: 0/1 left text/image, 2/3 right text/image, 4/5 center text/image
  @Override
  public void onClick(View v) {
    // The code numbers follow the comment above (text even, image odd); the back logic and
    // setTextColor depend on them, so keep them unchanged. Ids not listed here are ignored.
    switch (v.getId()) {
      case R.id.tv_title_bar_left:
        innerClickListener.onTitleBarClick(0, v);
        break;
      case R.id.iv_title_bar_left:
        innerClickListener.onTitleBarClick(1, v);
        break;
      case R.id.tv_title_bar_right:
        innerClickListener.onTitleBarClick(2, v);
        break;
      case R.id.iv_title_bar_right:
        innerClickListener.onTitleBarClick(3, v);
        break;
      case R.id.tv_title_bar_center:
        innerClickListener.onTitleBarClick(4, v);
        break;
      case R.id.iv_title_bar_center:
        innerClickListener.onTitleBarClick(5, v);
        break;
    }
  }

  public void setTitleBarClickListener(OnTitleBarClickListener listener) {
    this.clickListener = listener;
  }

  /**
   * The hidden partner is made INVISIBLE rather than GONE, so each area keeps its size whichever
   * view is showing.
   */
  public void showCenterImage() {
    ivTitleBarCenter.setVisibility(View.VISIBLE);
    tvTitleBarCenter.setVisibility(View.INVISIBLE);
  }

  public void showCenterText() {
    ivTitleBarCenter.setVisibility(View.INVISIBLE);
    tvTitleBarCenter.setVisibility(View.VISIBLE);
  }

  public void showLeftImage() {
    ivTitleBarLeft.setVisibility(View.VISIBLE);
    tvTitleBarLeft.setVisibility(View.INVISIBLE);
  }

  public void showLeftText() {
    ivTitleBarLeft.setVisibility(View.INVISIBLE);
    tvTitleBarLeft.setVisibility(View.VISIBLE);
  }

  public void showRightImage() {
    ivTitleBarRight.setVisibility(View.VISIBLE);
    tvTitleBarRight.setVisibility(View.INVISIBLE);
  }

  public void showRightText() {
    ivTitleBarRight.setVisibility(View.INVISIBLE);
    tvTitleBarRight.setVisibility(View.VISIBLE);
  }

  public void hideLeft() {
    ivTitleBarLeft.setVisibility(View.INVISIBLE);
    tvTitleBarLeft.setVisibility(View.INVISIBLE);
  }

  public void hideCenter() {
    ivTitleBarCenter.setVisibility(View.INVISIBLE);
    tvTitleBarCenter.setVisibility(View.INVISIBLE);
  }

  public void hideRight() {
    ivTitleBarRight.setVisibility(View.INVISIBLE);
    tvTitleBarRight.setVisibility(View.INVISIBLE);
  }

  /**
   * Type per area: 0 hides it, 1 shows the text resource, 2 shows the image resource.
   */
  public void applyState(int leftType, int leftValue, int centerType, int centerValue, int rightType,
      int rightValue) {
    // A type other than 0, 1 or 2 leaves that area untouched. Values are resource ids: a string
    // for type 1 and a drawable for type 2. For example, applyState(2, icon, 1, title, 0, 0) shows
    // the left icon, hides the right area and shows the centre title.
    switch (leftType) {
      case 0:
        hideLeft();
        break;
      case 1:
        showLeftText();
        tvTitleBarLeft.setText(leftValue);
        break;
      case 2:
        showLeftImage();
        ivTitleBarLeft.setImageResource(leftValue);
        break;
    }

    switch (rightType) {
      case 0:
        hideRight();
        break;
      case 1:
        showRightText();
        tvTitleBarRight.setText(rightValue);
        break;
      case 2:
        showRightImage();
        ivTitleBarRight.setImageResource(rightValue);
        break;
    }

    switch (centerType) {
      case 0:
        hideCenter();
        break;
      case 1:
        showCenterText();
        tvTitleBarCenter.setText(centerValue);
        break;
      case 2:
        showCenterImage();
        ivTitleBarCenter.setImageResource(centerValue);
        break;
    }
  }

  /**
   * Theme 0 gives a white back arrow and white title; any other value gives the black pair. The
   * right area is hidden.
   */
  public void setBackAndTitle(int theme, @StringRes int value) {
    finishOnBack = true;
    applyState(2,
        theme == 0 ? R.mipmap.title_bar_back_white : R.mipmap.title_bar_back_black,
        1, value, 0, 0);
    setTextColor(4,
        theme == 0 ? android.R.color.white : android.R.color.black);
  }

  /**
   * Same as setBackAndTitle but the right area shows the given drawable. That drawable's taps
   * arrive as code 3, with no built-in action.
   */
  public void setBackAndTitleIcon(int theme, @StringRes int value, @DrawableRes int image) {
    finishOnBack = true;
    applyState(2,
        theme == 0 ? R.mipmap.title_bar_back_white : R.mipmap.title_bar_back_black,
        1, value, 2, image);
    setTextColor(4,
        theme == 0 ? android.R.color.white : android.R.color.black);
  }

  /**
   * Also hides the left and right areas, because applyState is called with type 0 for both.
   */
  public void setCenterIcon(@DrawableRes int value) {
    applyState(0, 0, 2, value, 0, 0);
  }

  public void setCenterText(@StringRes int resId) {
    applyState(0, 0, 1, resId, 0, 0);
  }

  /**
   * Left and centre show text, and the right area is hidden.
   */
  public void setTitles(@StringRes int left, @StringRes int center) {
    applyState(1, left, 1, center, 0, 0);
  }

  /**
   * Only the text codes 0, 2 and 4 have a text view to colour; image codes 1, 3 and 5 and any
   * other value do nothing. The color argument is a resource id, resolved through the stored
   * context.
   */
  public void setTextColor(int viewId, @ColorRes int color) {
    switch (viewId) {
      case 0:
        tvTitleBarLeft.setTextColor(ContextCompat.getColor(context, color));
        break;
      case 4:
        tvTitleBarCenter.setTextColor(ContextCompat.getColor(context, color));
        break;
      case 2:
        tvTitleBarRight.setTextColor(ContextCompat.getColor(context, color));
        break;
    }
  }

  /**
   * viewId carries the area code from onClick, not the Android view id; the view argument carries
   * the clicked view itself.
   */
  public interface OnTitleBarClickListener {
    void onTitleBarClick(int viewId, View view);
  }
}
