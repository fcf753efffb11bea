/*
 * Lays out a list of image paths in a vertical stack. A single path becomes one square image, and
 * more paths become rows of two equal-width square cells. setImages rebuilds all children from
 * scratch each time. It stores each path prefixed with the configured store base URL, and the cell
 * builders load from that list. A tap on a grid cell opens a preview of the whole list at that
 * cell's index, using the Activity from setActivity when it is still alive and otherwise this
 * view's own context.
 */
package com.meldero.hooin.widgets;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldero.hooin.HooinApp;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ImageGridLayout extends LinearLayout {
  private List<String> imageUrls;
  /**
   * Held weakly so this view does not keep a finished Activity alive; a cleared reference falls
   * back to getContext().
   */
  private WeakReference<Activity> activityRef;

  public ImageGridLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
  }

  public void setActivity(Activity activity) {
    activityRef = new WeakReference<>(activity);
  }

  public void setImages(List<String> images) {
    removeAllViews();
    if (images == null || images.size() == 0) {
      return;
    }
    // Full URLs are kept so a preview opened from any cell receives every image in order.
    imageUrls = new ArrayList<>();
    for(String img: images) {
      imageUrls.add(HooinApp.configInfo.getStore_base_url() + img);
    }
    int count = images.size();
    // The single-image branch loads its own URL inside createSquareImage and attaches no click
    // listener, so only grid cells open the preview.
    if (count == 1) {
      addView(createSquareImage(images.get(0)));
    } else {
      // two images per row
      for (int row = 0; row < count / 2 + (count % 2 == 0 ? 0 : 1); row++) {
        // Each row has height 0 and weight 1, so all rows share this layout's height equally.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        addView(layout, params);
        for (int col = 0; col < 2; col++) {
          // Row count is count/2 rounded up. For example, 5 images give 3 rows, and cell index 5
          // in the last row gets an empty cell that keeps image 4 at half width.
          if (indexOf(row, col) < count) {
            layout.addView(createImageCell(row, col));
          } else {
            layout.addView(createEmptyCell(row, col));
          }
        }
      }
    }
  }

  /**
   * This initializer runs after the LinearLayout constructor, so getContext() is already set; it
   * gives a 4dp gap in pixels.
   */
  int spacing = AppUtils.dpToPx(getContext(), 4);

  private View createEmptyCell(int row, int col) {
    View view = new View(getContext());
    LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
    // The gap goes only between cells, left of the second column and above rows after the first,
    // so no edge margin appears.
    int leftMargin = col % 2 == 0 ? 0 : spacing;
    int topMargin = row == 0 ? 0 : spacing;
    params.setMargins(leftMargin, topMargin, 0, 0);
    view.setLayoutParams(params);
    return view;
  }

  private ImageView createSquareImage(String src) {
    SquareImageView imageView = new SquareImageView(getContext());
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    imageView.setLayoutParams(params);
    if (!TextUtils.isEmpty(src)) {
      ImageLoader.loadImageWithPlaceholder(imageView,
          HooinApp.configInfo.getStore_base_url() + src);
    }
    return imageView;
  }

  private ImageView createImageCell(int row, int col) {
    int index = indexOf(row, col);
    SquareImageView image = new SquareImageView(getContext());
    LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
    int leftMargin = col % 2 == 0 ? 0 : spacing;
    int topMargin = row == 0 ? 0 : spacing;
    params.setMargins(leftMargin, topMargin, 0, 0);
    image.setLayoutParams(params);
    ImageLoader.loadImageWithPlaceholder(image, imageUrls.get(index));
    image.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The index was captured when the cell was built, so it matches the position in imageUrls.
        if (activityRef != null && activityRef.get() != null) {
          AppUtils.openImagePreview(activityRef.get(), index, imageUrls);
        } else if (getContext() instanceof Activity) {
          AppUtils.openImagePreview((Activity) getContext(), index, imageUrls);
        }
      }
    });
    return image;
  }

  /**
   * Row-major index with two columns: row 2, col 1 gives 5.
   */
  private int indexOf(int row, int col) {
    return row * 2 + col;
  }
}
