/*
 * Fills a vertical LinearLayout either with a single video player or with one ImageView per image
 * path, and prefixes each path with the app's store base URL. Each fill call first removes every
 * existing child, so the layout shows only the latest list. Images load through Glide. When an
 * image arrives, its view is resized to the image's aspect ratio at full width, with a top gap of
 * the spacing attribute before every image but the first. Tapping an image opens a preview of the
 * whole list at that image's index.
 */
package com.meldero.hooin.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jzvd.Jzvd;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.meldero.hooin.HooinApp;
import com.meldero.hooin.R;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.ImageLoader;
import com.meldero.hooin.widgets.video.JzvdStdVolumeAfterFullScreen;
import com.xinchao.rxtools.tool.data.DataFormatter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * <p> 图片布局显示控件<p/>
 */
public class ImageListLayout extends LinearLayout {
    /**
     * Activity used to open the image preview. When it is null or cleared, the click handler falls
     * back to the view's own context if that is an Activity, and otherwise does nothing.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Gap in pixels above each image after the first, read from the ill_spacing attribute and 0
     * when absent.
     */
    private int spacing;

    public ImageListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageListLayout);
        spacing = typedArray.getDimensionPixelSize(R.styleable.ImageListLayout_ill_spacing,0);
        typedArray.recycle();
    }

    /**
     * Uses only the first entry, so the list must not be empty or get(0) throws; the same full URL
     * is given to the player and to the thumbnail loader.
     */
    public void addVideoView(List<String> videoUrls){
        removeAllViews();
        AppUtils.logMessage("添加视屏："+DataFormatter.format(videoUrls));
        JzvdStdVolumeAfterFullScreen player = new JzvdStdVolumeAfterFullScreen(getContext());
        player.widthRatio= 480;
        player.heightRatio= 640;
        player.setUp(HooinApp.getStoreBaseUrl()+videoUrls.get(0), "", Jzvd.SCREEN_WINDOW_NORMAL);
        ImageLoader.loadImageCached(player.thumbImageView, HooinApp.getStoreBaseUrl()+videoUrls.get(0));
        addView(player);
    }

    /**
     * 添加ImageView
     */
    public void addImageViews(List<String> imageViewUrls) {
        removeAllViews();
        // Children are already removed, so null or empty input leaves the layout empty.
        if (imageViewUrls == null || imageViewUrls.size() == 0) {
            return;
        }
        // Without a configured base URL nothing is added, not even image views without images.
        if (HooinApp.configInfo == null || TextUtils.isEmpty(HooinApp.configInfo.getStore_base_url())) return;
        // Full URLs are built once and shared by every click listener, so the preview always
        // receives the whole list together with the tapped index.
        List<String> urls = new ArrayList<>();
        for (String s: imageViewUrls){
            urls.add(HooinApp.configInfo.getStore_base_url() + s);
        }
        for (int i = 0; i < imageViewUrls.size(); ++i) {
            ImageView imgView = new ImageView(getContext());
            addView(imgView);
            loadImage(imgView, urls.get(i), i == 0);

            // Copy of the loop index that the listener can capture.
            final int position = i;
            imgView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activityRef != null && activityRef.get() != null){
                        AppUtils.openImagePreview(activityRef.get(), position,urls);
                    }else if (getContext() instanceof  Activity){
                        AppUtils.openImagePreview((Activity) getContext(), position,urls);
                    }
                }
            });
        }
    }


    private void loadImage(final ImageView imageView, String url, final boolean isFirst) {
        if (imageView == null){
            return;
        }
        Glide.with(imageView.getContext())
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // FIT_XY stretches the drawable to fill the view, which keeps its
                        // proportions here because the view's height is set to the image's aspect
                        // ratio below.
                        if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY){
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                        // Ratio of the shown content width, inside the padding, to the intrinsic
                        // width; e.g. a 1080 px wide view without padding and a 540×300 image give
                        // 2.0, so the height becomes 600.
                        float sizePercent = ((imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight()) * 1f) / resource.getIntrinsicWidth();
                        lp.height = Math.round(resource.getIntrinsicHeight() * sizePercent) + imageView.getPaddingTop() + imageView.getPaddingBottom();
                        if (!isFirst){
                            lp.setMargins(0,spacing,0,0);
                        }
                        imageView.setLayoutParams(lp);
                        // Returning false lets Glide still put the drawable into the view.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide's default behaviour.
                        return false;
                    }
                })
                .into(imageView);
    }
}
