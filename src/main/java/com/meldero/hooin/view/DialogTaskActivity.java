/*
 * Shows a task envelope from the intent as a dialog: the sender name, the task text, and a money
 * line whose template depends on the money type. It also offers buttons to receive the envelope or
 * close. initData needs the "aroundEnvelope" Parcelable extra, because every later line
 * dereferences it.
 */
package com.meldero.hooin.view;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meldero.hooin.R;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.http.response_bean.AroundEnvelope;

public class DialogTaskActivity extends BaseActivity {

	@BindView(R.id.tv_title)
	TextView tv_title;
	@BindView(R.id.tv_money)
	TextView tv_money;
	@BindView(R.id.tv_context)
	TextView tv_context;

	private AroundEnvelope envelope;

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_task;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		envelope = getIntent().getParcelableExtra("aroundEnvelope");
		tv_title.setText(getString(R.string.task_from, envelope.getContact_name()));
		tv_context.setText(envelope.getTitle());
		SpannableString spannableString;
		// "kind" shows fee and fee_kind, "rated" shows a single fee, and any other value is shown
		// as a range from fee_min to fee_max, all converted from cents. A null money type throws,
		// because equals is called on it.
		if (envelope.getMoney_type().equals("kind")) {
			spannableString = new SpannableString(getString(R.string.dialog_task_kind,
					AppUtils.centsToYuan(envelope.getFee()),
					AppUtils.centsToYuan(envelope.getFee_kind())));
		} else if (envelope.getMoney_type().equals("rated")) {
			spannableString = new SpannableString(getString(R.string.money_yuan2,
					AppUtils.centsToYuan(envelope.getFee())));
		} else {
			spannableString = new SpannableString(getString(R.string.dialog_task_random,
					AppUtils.centsToYuan(envelope.getFee_min()),
					AppUtils.centsToYuan(envelope.getFee_max())));
		}
		// Shrinks the first and last characters to 60% size. For a 9-character string, the spans
		// cover [0,1) and [8,9). The text must be at least one character long.
		spannableString.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		spannableString.setSpan(new RelativeSizeSpan(0.6f), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		tv_money.setText(spannableString);
	}

	@OnClick({R.id.iv_close, R.id.tv_receive})
	public void click(View view) {
		switch (view.getId()) {
			case R.id.tv_receive:
				// Only the close branch calls debounceClick here; receiving is passed to
				// AppUtils.openEnvelope together with the tapped view.
				AppUtils.openEnvelope(this, envelope.getId(), view, true);
				break;
			case R.id.iv_close:
				AppUtils.debounceClick(view);
				finish();
				break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Uses zero for both animations, so the dialog disappears without a transition.
		overridePendingTransition(0, 0);
	}

}
