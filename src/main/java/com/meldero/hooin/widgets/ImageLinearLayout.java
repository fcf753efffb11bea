/*
 * A horizontal picker row that holds either up to maxImages photos (type 1) or one recorded video
 * (type 2). A trailing add button opens the photo dialog or the video recorder. The hosting
 * Activity must forward its results to onActivityResult. That call hands them to ImagePicker,
 * which calls back setImagePath with the chosen file. Each photo is compressed and uploaded, and a
 * video is uploaded directly. A successful upload stores the server id as the item view's tag.
 * getImageList collects those tags, and isAllUploaded compares them with itemCount, which rises on
 * each add and falls on each delete.
 */
package com.meldero.hooin.widgets;

import cn.jzvd.Jzvd;
import io.reactivex.Flowable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.hooin.R;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.BaseObserver;
import com.meldero.hooin.util.ImageLoader;
import com.meldero.hooin.util.ImagePicker;
import com.meldero.hooin.util.ResponseObserver;
import com.meldero.hooin.util.UploadHelper;
import com.meldero.hooin.http.HooinResponse;
import com.meldero.hooin.http.ResponseTransformer;
import com.meldero.hooin.http.api2.ApiClient;
import com.meldero.hooin.http.response_bean.IdInfo;
import com.meldero.hooin.view.DialogSelectPhotoActivity;
import com.meldero.hooin.view.ReleaseTaskActivity;
import com.meldero.hooin.widgets.video.JzvdStdVolumeAfterFullScreen;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ImageLinearLayout extends LinearLayout implements ImagePicker.Host {

  /**
   * The hosting Activity must route this request code back to onActivityResult so the picker is
   * launched.
   */
  public final int REQUEST_CODE_SELECT = 101;
  private ImagePicker imageSelectHelper = new ImagePicker();

  private int spacing;
  private int imageWidth;
  /**
   * Caps how many children may exist before the add button is left off; it also appears in the
   * button label.
   */
  private int maxImages = 4;
  // 1 = images, 2 = video
  private int type = 1;
  private JzvdStdVolumeAfterFullScreen videoPlayer;
  /**
   * Counts photo or video items shown, whether uploaded or not; the add button is never counted.
   */
  private int itemCount = 0;

  public ImageLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    spacing = AppUtils.dpToPx(context, 6);
    setOrientation(HORIZONTAL);
    imageSelectHelper.attach(this);
    // The width is zero until the first layout pass, so sizing and the first add button wait until
    // then.
    post(new Runnable() {
      @Override
      public void run() {
        int fullSpacing = spacing * 3;
        // Cells are square, and the divisor is at least 4 even when maxImages is smaller. For
        // example, a 1000px width with 18px spacing gives (1000 - 54) / 4 = 236px.
        imageWidth = (getWidth() - fullSpacing) / (maxImages >= 4 ?  maxImages : 4);
        addView(createAddButton(true));
      }
    });
  }

  public void setMaxImages(int max) {
    this.maxImages = max;
  }

  public JzvdStdVolumeAfterFullScreen getPlayer() {
    return videoPlayer;
  }

  private TextView createAddButton(boolean first) {
    TextView addButton = (TextView) LayoutInflater.from(getContext())
        .inflate(R.layout.widget_imagelinear_def, this, false);
    LayoutParams params = new LayoutParams(imageWidth, imageWidth);
    if (!first) {
      params.setMarginStart(spacing);
    }
    addButton.setLayoutParams(params);
    // The current child count is used as the number already chosen; callers add the button after
    // the items, so that count excludes the button.
    String text = getContext().getString(type == 1 ?
            R.string.photos : R.string.videos
        , getChildCount(), maxImages);
    addButton.setText(text);
    addButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Both branches cast the context to Activity, so this view must be inflated in an Activity
        // context.
        if (type == 1) {
          Intent intent = new Intent(getContext(), DialogSelectPhotoActivity.class);
          ((Activity) getContext()).startActivityForResult(intent, REQUEST_CODE_SELECT);
        } else if (type == 2) {
          // Limits recording to between 1.5 and 15 seconds, at 20 fps and a 600000 video bitrate;
          // the recorder returns to ReleaseTaskActivity.
          MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
              .fullScreen(true)
              .recordTimeMax(15 * 1000)
              .recordTimeMin((int) (1.5 * 1000))
              .maxFrameRate(20)
              .videoBitrate(600000)
              .captureThumbnailsTime(1)
              .build();
          MediaRecorderActivity.goSmallVideoRecorder((Activity) getContext(),
              ReleaseTaskActivity.class.getName(), config);
        }
      }
    });
    return addButton;
  }

  private View createImageItem(boolean first) {
    View imageContainer = LayoutInflater.from(getContext())
        .inflate(R.layout.widget_imagelinear_image, this, false);
    LayoutParams params = new LayoutParams(imageWidth, imageWidth);
    if (!first) {
      params.setMarginStart(spacing);
    }
    imageContainer.setLayoutParams(params);
    return imageContainer;
  }

  @Override
  public void setImagePath(File file) {
    if (file != null && file.exists()) {
      // This assumes the last child is the add button, which holds because an image is only picked
      // through that button.
      removeViewAt(getChildCount() - 1);  //delete add button
      // The first child gets no start margin, so the row starts flush and each gap is spacing
      // wide.
      View container = createImageItem(getChildCount() == 0);
      ImageView image = (ImageView) container.findViewById(R.id.iv_image);
      ImageLoader.loadImageFile(image, file);
      this.addView(container);

      container.findViewById(R.id.iv_close).setOnClickListener(v -> onDeleteClick(container, v));
      // Counted before the upload starts, so isAllUploaded reads false until the tag arrives.
      itemCount++;
      compressAndUpload(file, container);
      // With maxImages 4, adding the fourth image leaves no add button, which is the case
      // removeImage handles.
      if (getChildCount() < maxImages) {
        addView(createAddButton(false));
      }
    } else {
      AppUtils.showToast(getContext(), "文件不存在");
    }
  }

  private void onDeleteClick(View container, View v) {
    removeImage(container);
  }

  private void removeImage(View container) {
    removeView(container);
    // At the limit there was no add button: the last child is an image, or none is left. A new
    // button is added after the images.
    if (getChildCount() == 0 || !(getChildAt(getChildCount() - 1) instanceof TextView)) {
      addView(createAddButton(getChildCount() == 0));
    }
    int count = getChildCount();
    // The removed item may have been first; the new first child would otherwise keep its start
    // margin.
    View v = getChildAt(0);
    LayoutParams params = (LayoutParams) v.getLayoutParams();
    params.setMarginStart(0);
    v.setLayoutParams(params);

    // The add button is the last child; it is relabelled with the remaining image count.
    v = getChildAt(count - 1);
    ((TextView) v).setText(getContext().getString(type == 1 ?
            R.string.photos : R.string.videos
        , count - 1, maxImages));
    // Pairs with the increment made when the image was added.
    itemCount--;
  }

  @Override
  public Activity getActivity() {
    return (Activity) getContext();
  }

  private void compressAndUpload(File file, View container) {
    // Images at or below the ignoreBy threshold are passed through; the output goes to an images
    // folder in the app cache.
    top.zibin.luban.Luban.with(getContext()).load(file)
        .ignoreBy(100)
        .setTargetDir(AppUtils.getCacheDir(getActivity(), "images").getAbsolutePath())
        .setCompressListener(new top.zibin.luban.OnCompressListener() {
          @Override
          public void onStart() {
            AppUtils.logMessage("开始压缩");
          }

          @Override
          public void onSuccess(File file) {
            AppUtils.logMessage("压缩成功："+ file.exists() + "_" + file.getAbsolutePath());
            // Only the compressed file is uploaded; the original stays where it was picked.
            uploadFile(file, UploadHelper.MediaType.IMAGE, container);
          }

          @Override
          public void onError(Throwable throwable) {
            AppUtils.logMessage(throwable.getMessage());
          }
        }).launch();
  }

  private void uploadFile(File file, UploadHelper.MediaType mediaType, View view) {
    // Uses the shared API instance, and the media type tells the server whether this is a photo or
    // a video.
    Flowable<HooinResponse<IdInfo>> upload =
        UploadHelper.uploadMedia(ApiClient.getInstance().getApi(), file.getAbsolutePath(), mediaType);
    // No upload is made for a file whose size can't be read, so the item stays untagged.
    if (upload == null) {
      return;
    }
    ResponseTransformer.subscribe(upload,
        new ResponseObserver<IdInfo>(null, false) {
      @Override
      protected void onData(IdInfo data) {
        AppUtils.logMessage("上传成功:" + data.getId());
        // The tag on the container is what getImageList reads, so an item without a tag counts as
        // not uploaded.
        view.setTag(data.getId());
      }

      @Override
      protected void showProgressDialog() {
        super.showProgressDialog();
        AppUtils.logMessage("准配开始上传");
      }
    });
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled results are dropped for both request codes.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    if (requestCode == REQUEST_CODE_SELECT) {
      // The dialog reports the chosen source in the type extra, with -1 when absent; the picker
      // then starts that flow.
      imageSelectHelper.launch(data.getIntExtra("type", -1));
    } else {
      // short delay before handing the result to the helper
      Flowable.timer(300L, TimeUnit.MILLISECONDS)
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(new BaseObserver<Long>(null) {
            @Override
            protected void onData(Long tick) {
              imageSelectHelper.onActivityResult(requestCode, data);
            }
          });
    }
  }
  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
    // Switching mode discards all items, including ones still uploading, and restarts with a fresh
    // add button.
    removeAllViews();
    itemCount = 0;
    addView(createAddButton(true));
  }

  public List<String> getImageList() {
    List<String> imageList = new ArrayList<>();
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View view = getChildAt(i);
      // The add button carries no tag, so only uploaded items are listed, in row order.
      if (view != null && view.getTag() != null) {
        imageList.add(view.getTag().toString());
      }
    }
    return imageList;
  }

  public void setVideo(String screenshotPath, String path) {
    // Any current items or add button are cleared first, so only the video remains after a
    // successful call.
    removeAllViews();
    File file = new File(path);
    if (!file.exists()) {
      AppUtils.showToast(getContext(), "文件不存在");
      return;
    }
    View container = LayoutInflater.from(getContext())
        .inflate(R.layout.widget_imagelinear_video, this, false);
    videoPlayer = (JzvdStdVolumeAfterFullScreen) container.findViewById(R.id.video);
    // The video cell uses the same square size as a photo cell.
    LayoutParams params = new LayoutParams(imageWidth, imageWidth);
    container.setLayoutParams(params);
    videoPlayer.setUp(file.getAbsolutePath(), "", Jzvd.SCREEN_WINDOW_NORMAL);
    videoPlayer.setStartFullScreen(true);
    ImageLoader.loadImageCached(videoPlayer.thumbImageView, file.getAbsolutePath());
    this.addView(container);

    container.findViewById(R.id.iv_close).setOnClickListener(v -> onVideoDelete(container, v));
    itemCount++;
    uploadFile(file, UploadHelper.MediaType.VIDEO, container);
  }

  /**
   * A new first add button replaces the video, restoring the empty state.
   */
  private void onVideoDelete(View container, View v) {
    removeView(container);
    itemCount--;
    addView(createAddButton(true));
  }

  /**
   * True only when every item shown has finished uploading; for example, 3 picked with 2 uploaded
   * gives false, and so does an image whose compression or upload failed until it is deleted.
   */
  public boolean isAllUploaded() {
    // This compares itemCount with the tag count, so both must change together when items are
    // added or removed.
    return itemCount == getImageList().size();
  }
}
