/*
 * Shows an exam question on an envelope and claims the envelope with the chosen answer. The
 * envelope, request parameters and share data come from intent extras. One radio button is built
 * per option, in order, so a button's position in the group is its answer index. On submit the
 * index is written into the parameters and sent. On success the success screen opens with the
 * result and share data, and this screen closes.
 */
package com.meldero.hooin.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meldero.hooin.R;
import com.meldero.hooin.util.ResponseObserver;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.ImageLoader;
import com.meldero.hooin.http.ResponseTransformer;
import com.meldero.hooin.http.api2.ApiClient;
import com.meldero.hooin.http.params.RobEnvelopeParams;
import com.meldero.hooin.http.response_bean.EnvelopeDetail;
import com.meldero.hooin.http.response_bean.RobEnvelope;
import com.meldero.hooin.model.Share;
import com.meldero.hooin.widgets.HooinTitleBarView;

public class TaskDetailExamActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    HooinTitleBarView title_bar;

    @BindView(R.id.iv_image)
    ImageView iv_image;
    @BindView(R.id.tv_care)
    TextView tv_care;
    @BindView(R.id.tv_question)
    TextView tv_question;
    @BindView(R.id.rg_answer)
    RadioGroup rg_answer;
    @BindView(R.id.tv_name)
    TextView tv_name;

    private EnvelopeDetail envelopeDetail;
    private RobEnvelopeParams params;
    private Share share;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_detail_exam;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        title_bar.setBackAndTitle(0, R.string.task_detail_exam);
        // All three extras are required; envelopeDetail and its exam are dereferenced at once, and
        // params and share are used on submit.
        envelopeDetail = getIntent().getParcelableExtra("data");
        params = getIntent().getParcelableExtra("params");
        share = getIntent().getParcelableExtra("share");
        tv_name.setText(envelopeDetail.getUser().getNick_name());
        ImageLoader.loadImage(iv_image, envelopeDetail.getUser().getAvatar());
        tv_care.setText(createCareText(envelopeDetail.getAmount() - envelopeDetail.getAvailable_amount()));
        tv_question.setText(envelopeDetail.getExam().getQuestion());
        // Options are added in list order, which getSelectedAnswer depends on to map a checked
        // child back to its index.
        for (String option : envelopeDetail.getExam().getOptions()) {
            RadioButton button = createOptionButton(option);
            rg_answer.addView(button);
        }
    }

    @OnClick({R.id.tv_receive})
    public void click(View view) {
        String answer = getSelectedAnswer();
        // With nothing checked a toast is shown and no request is sent.
        if (TextUtils.isEmpty(answer)) {
            showToast("请选择答案");
            return;
        }
        // The answer sent is the option's zero-based index as a string, not its text.
        params.setAnswer(answer);
        ResponseTransformer.subscribe(
                ApiClient.getInstance().getApi().robEnvelope(envelopeDetail.getId(), AppUtils.toMap(params)),
                new ResponseObserver<RobEnvelope>(this, view, true) {
                    @Override
                    protected void onData(RobEnvelope data) {
                        Intent intent = new Intent(getBaseContext(), RobEnvelopeSuccessActivity.class);
                        intent.putExtra("data", data);
                        intent.putExtra("share", share);
                        startActivity(intent);
                        // Finishing means back from the success screen does not return to this
                        // exam.
                        finish();
                    }
                });
    }

    /**
     * @return null: not select answer, "0": the first option selected, "1": then second...
     */
    public String getSelectedAnswer() {
        if (rg_answer == null) return null;
        for (int i = 0; i < rg_answer.getChildCount(); i++) {
            if (((RadioButton) rg_answer.getChildAt(i)).isChecked()) return String.valueOf(i);
        }
        return null;
    }

    private RadioButton createOptionButton(String option) {
        RadioButton button = (RadioButton) LayoutInflater.from(this)
                .inflate(R.layout.activity_task_detail_header_question_rb, rg_answer, false);
        // RadioGroup keeps only one button checked by tracking buttons by id, so each one gets a
        // distinct id.
        button.setId(AppUtils.generateViewId());
        button.setText(option);
        int size = AppUtils.dpToPx(this, 20.0F);
        Drawable drawable = getResources().getDrawable(R.drawable.selector_release_range);
        // setCompoundDrawables uses the drawable's bounds as given, so they are set to a 20 dp
        // square first.
        drawable.setBounds(0, 0, size, size);
        button.setCompoundDrawables(drawable, null, null, null);
        return button;
    }

    private Spannable createCareText(int amount) {
        String format = getString(R.string.task_detail_care, amount);
        Spannable spannable = new SpannableString(format);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.red));
        // Colors the number red on the assumption that the formatted text puts it at offset 2: for
        // 150 the span covers indexes 2 to 5.
        spannable.setSpan(span, 2, String.valueOf(amount).length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }
}
