/*
 * Shows one envelope that the presenter loads using the envelope_id intent extra: its title and
 * text, either an image list or a single video, the received-of-total count, address, radius and
 * expiry. showDetail() keeps the loaded detail so the two row clicks can pass it on to the
 * receiver list and task detail screens. Video playback follows the screen lifecycle: it resumes
 * on resume, all players are released on pause, and back is offered to the player first.
 */
package com.meldero.hooin.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.meldero.hooin.HooinApp;
import com.meldero.hooin.R;
import com.meldero.hooin.contract.BaseContract;
import com.meldero.hooin.contract.EnvelopeDetailContract;
import com.meldero.hooin.presenter.EnvelopeDetailPresenter;
import com.meldero.hooin.util.ImageLoader;
import com.meldero.hooin.http.response_bean.EnvelopeDetail;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.meldero.hooin.widgets.ImageListLayout;
import com.meldero.hooin.widgets.video.JzvdStdVolumeAfterFullScreen;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyEnvelopeDetailActivity extends MvpActivity implements EnvelopeDetailContract.View2{

	@BindView(R.id.title_bar)
	HooinTitleBarView titleBar;

	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_content)
	TextView tvContent;
	@BindView(R.id.ill_images)
	ImageListLayout illImages;
	@BindView(R.id.video)
	JzvdStdVolumeAfterFullScreen video;
	@BindView(R.id.tv_envelope_count)
	TextView tvEnvelopeCount;
	@BindView(R.id.tv_envelope_get_detail)
	TextView tvEnvelopeGetDetail;
	@BindView(R.id.tv_envelope_address)
	TextView tvEnvelopeAddress;
	@BindView(R.id.tv_envelope_radius)
	TextView tvEnvelopeRadius;
	@BindView(R.id.tv_envelope_invalid_time)
	TextView tvEnvelopeInvalidTime;
	@BindView(R.id.tv_envelope_no_get)
	TextView tvEnvelopeNoGet;
	@BindView(R.id.v_line)
	View vLine;

	/**
	 * Both strings go through Html.fromHtml. The first puts the received count in red before the
	 * total, and the second appends a red expired note after the day.
	 */
	String amountTextFormat = "<font color='#ff0000'>%1$d</font>/%2$d";
	String expiredTextFormat = "%1$s<font color='#ff0000'>（已经过期）</font>";

	/**
	 * Null until showDetail runs; the comment row ignores clicks while it is null.
	 */
	private EnvelopeDetail envelope;


	@Override
	protected BaseContract.ApiProvider createPresenter() {
		return newPresenter();
	}

	protected EnvelopeDetailContract.Presenter newPresenter() {
		return new EnvelopeDetailPresenter(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_envelope_detail;
	}

	@Override
	protected void initPageData(Bundle savedInstanceState) {
		titleBar.setBackAndTitle(0, R.string.envelope_detail);
		String envelope_id = getIntent().getStringExtra("envelope_id");
		((EnvelopeDetailContract.Presenter) presenter).loadDetail(envelope_id);
	}

	@Override
	public void showDetail(EnvelopeDetail detail) {
		envelope = detail;
		tvTitle.setText(detail.getTitle());
		tvContent.setText(detail.getContent());
		// Media is laid out only when a store base URL is known, because every video URL is built
		// by prefixing it; otherwise both views keep the visibility they have in the layout.
		if(!TextUtils.isEmpty(HooinApp.getStoreBaseUrl())) {
			// At most one kind of media shows. Images alone fill the image list, videos alone play
			// the first video, and both present or both absent hides both views.
			if (detail.getImages() != null && detail.getImages().size() > 0 && (detail.getVideos() == null || detail.getVideos().size() == 0)) {
				illImages.setVisibility(View.VISIBLE);
				video.setVisibility(View.GONE);
				illImages.addImageViews(detail.getImages());
			} else if (detail.getVideos() != null && detail.getVideos().size() > 0 && (detail.getImages() == null || detail.getImages().size() == 0)) {
				illImages.setVisibility(View.GONE);
				video.setVisibility(View.VISIBLE);
				video.widthRatio = 16;
				video.heightRatio = 9;
				video.setUp(HooinApp.getStoreBaseUrl() + detail.getVideos().get(0), "", Jzvd.SCREEN_WINDOW_LIST);
				// The thumbnail is loaded from the same video URL.
				ImageLoader.loadImageDataCache(video.thumbImageView, HooinApp.getStoreBaseUrl() + detail.getVideos().get(0));
			} else {
				illImages.setVisibility(View.GONE);
				video.setVisibility(View.GONE);
			}
		}
		tvEnvelopeCount.setText(detail.getAmount() + "");

		// Example: amount 10 and available_amount 3 give 7/10, with the 7 in red.
		tvEnvelopeGetDetail.setText(Html.fromHtml(String.format(amountTextFormat, detail.getAmount() - detail.getAvailable_amount(), detail.getAmount())));

		if (detail.getLocation() != null && !TextUtils.isEmpty(detail.getLocation().getAddress())) {
			tvEnvelopeAddress.setText(detail.getLocation().getAddress());
		} else {
			tvEnvelopeAddress.setText("不限");
		}

		// Radius 0 means no limit. Otherwise meters become kilometers rounded to two places and
		// printed without trailing zeros; for example, 2500 gives 2.5 and 3000 gives 3.
		if (detail.getRadius() == 0) {
			tvEnvelopeRadius.setText("不限");

		} else {
			double radiusKm = new BigDecimal(detail.getRadius() / 1000.0).setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
			DecimalFormat df = new DecimalFormat("#0.##");
			tvEnvelopeRadius.setText(df.format(radiusKm) + "公里");
		}
		// This minimum date string is treated as no expiry. tvEnvelopeNoGet is shown only when the
		// parsed expiry is already past, and vLine is hidden in that one case.
		if (TextUtils.equals(detail.getExpired_at(), "0001-01-01 00:00:00")) {
			tvEnvelopeInvalidTime.setText("长期有效");
			tvEnvelopeNoGet.setVisibility(View.GONE);
			vLine.setVisibility(View.VISIBLE);
		} else {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
				Date expiresAt = sdf.parse(detail.getExpired_at());
				Date currentDate = new Date();
				if (expiresAt.getTime() < currentDate.getTime()) {
					tvEnvelopeInvalidTime.setText(Html.fromHtml(String.format(expiredTextFormat, dayFormat.format(expiresAt))));
					tvEnvelopeNoGet.setVisibility(View.VISIBLE);
					vLine.setVisibility(View.GONE);

				} else {
					tvEnvelopeInvalidTime.setText(dayFormat.format(expiresAt));
					tvEnvelopeNoGet.setVisibility(View.GONE);
					vLine.setVisibility(View.VISIBLE);
				}
			} catch (ParseException e) {
				// An expiry that cannot be parsed leaves the time text and both notice views as
				// they were.
				e.printStackTrace();
			}
		}
	}

	@OnClick({R.id.ll_get_detail, R.id.ll_comment})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_get_detail:
				Intent intent = new Intent(this, EnvelopeReceiverActivity.class);
				intent.putExtra("data", envelope);
				startActivity(intent);
				break;
			case R.id.ll_comment:
                if(envelope == null){
                    return;
                }
                Intent intent2 = new Intent(this, TaskDetailActivity.class);
                intent2.putExtra("data", envelope);
                startActivity(intent2);
                break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Jzvd.goOnPlayOnResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing all players on pause stops playback while the screen is hidden, and onResume
		// lets Jzvd continue where it stopped.
		Jzvd.releaseAllVideos();
		Jzvd.goOnPlayOnPause();
	}

	@Override
	public void onBackPressed() {
		// When Jzvd.backPress() returns true, the back press is consumed and the screen stays open.
		if (Jzvd.backPress())
			return;
		super.onBackPressed();
	}

}
