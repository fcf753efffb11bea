/*
 * Wraps Glide loads into ImageViews with fixed styles: plain, circle-cropped, rounded at 6 dp, or
 * centre-cropped with rounded corners. Some loads go through the app's HooinGlide API with
 * animation off, a placeholder or a data disk cache. Each method starts one request against the
 * view's context and binds the result to the view.
 */
package com.meldero.hooin.util;

import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.meldero.hooin.HooinGlide;
import com.meldero.hooin.R;

import java.io.File;

/**
 * 图片加载
 */
public class ImageLoader {

  public static void loadImageWithPlaceholder(ImageView imageView, String url) {
    if (imageView == null) {
      return;
    }
    // The placeholder shows while loading. dontAnimate swaps in the image without a cross-fade.
    HooinGlide.with(imageView.getContext())
        .load(url)
        .dontAnimate()
        .placeholder(R.mipmap.load_image_failed)
        .into(imageView);
  }

  public static void loadImage(ImageView imageView, String url) {
    if (imageView == null) {
      return;
    }
    Glide.with(imageView.getContext())
            .load(url)
            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
            .into(imageView);
  }

  public static void loadRoundedImage(ImageView imageView, String url) {
    if (imageView == null) {
      return;
    }
    Glide.with(imageView.getContext())
            .load(url)
            .apply(createRoundedOptions(imageView))
            .into(imageView);
  }

  public static void loadImageSimple(ImageView imageView, String url) {
    if (imageView == null) {
      return;
    }
    Glide.with(imageView.getContext())
            .load(url)
            .into(imageView);
  }

  public static void loadImageCached(ImageView imageView, String url) {
    if (imageView == null) {
      return;
    }
    HooinGlide.with(imageView.getContext())
            .load(url)
            .dontAnimate()
            .into(imageView);
  }

  /**
   * This method has no null check, so imageView must be non-null. DATA keeps the downloaded source
   * bytes on disk rather than the transformed result.
   */
  public static void loadImageDataCache(ImageView imageView, String url) {
    HooinGlide.with(imageView)
            .load(url)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
            .dontAnimate()
            .into(imageView);
  }

  public static void loadImageFile(ImageView imageView, File file) {
    if (imageView == null) {
      return;
    }
    Glide.with(imageView.getContext())
            .load(file)
            .apply(new RequestOptions().transforms(new Transformation[]{new CenterCrop(), new RoundedCorners(8)}))
            .into(imageView);
  }
  private static RequestOptions createRoundedOptions(ImageView imageView) {
    // The 6 dp radius is converted to pixels for the view's screen density.
    return RequestOptions.bitmapTransform(new RoundedCorners(AppUtils.dpToPx(imageView.getContext(), 6)));
  }
}
