package com.meldero.hooin.util;

import android.widget.ImageView;

import com.bumptech.glide.e.e;
import com.bumptech.glide.e_2;
import com.bumptech.glide.load.n;
import com.bumptech.glide.load.resource.a.g;
import com.bumptech.glide.load.resource.a.i;
import com.bumptech.glide.load.resource.a.u;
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
    // This is the chain used by loadImageCached, with the load_image_failed mipmap passed as well.
    HooinGlide.with(imageView.getContext())
        .b(url)
        .c()
        .a(R.mipmap.load_image_failed)
        .a(imageView);
  }

  public static void loadImage(ImageView imageView, String url) {
    if (imageView == null) {
      return;
    }
    e_2.b(imageView.getContext())
            .a(url)
            .a(e.a(new i()))
            .a(imageView);
  }

  public static void loadRoundedImage(ImageView imageView, String url) {
    if (imageView == null) {
      return;
    }
    e_2.b(imageView.getContext())
            .a(url)
            .a(createRoundedOptions(imageView))
            .a(imageView);
  }

  public static void loadImageSimple(ImageView imageView, String url) {
    if (imageView == null) {
      return;
    }
    e_2.b(imageView.getContext())
            .a(url)
            .a(imageView);
  }

  public static void loadImageCached(ImageView imageView, String url) {
    if (imageView == null) {
      return;
    }
    HooinGlide.with(imageView.getContext())
            .b(url)
            .c()
            .a(imageView);
  }

  /**
   * Unlike the other loaders there is no null guard; imageView must be non-null.
   */
  public static void loadImageDataCache(ImageView imageView, String url) {
    HooinGlide.with(imageView)
            .b(url)
            .a(com.bumptech.glide.load.b.i.c)
            .c()
            .a(imageView);
  }

  public static void loadImageFile(ImageView imageView, File file) {
    if (imageView == null) {
      return;
    }
    e_2.b(imageView.getContext())
            .a(file)
            .a(new e().a(new com.bumptech.glide.load.n[]{new g(), new u(8)}))
            .a(imageView);
  }
  private static e createRoundedOptions(ImageView imageView) {
    // 6 dp becomes pixels for the device; at density 3.0 that gives 18.
    return e.a(new u(AppUtils.dpToPx(imageView.getContext(), 6)));
  }
}
