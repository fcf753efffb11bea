/*
 * Collects a task to publish, shows or hides the form's optional sections to match its check boxes
 * and radio buttons, and hands the checked result to the presenter. initPresenter reads the user
 * info and balance from the launching intent and builds the presenter. initPageData then fills in
 * the defaults and attaches amount watchers. On submit, buildParams reads every field, and the
 * presenter publishes what it returns. The presenter keeps the chosen location and calls back
 * through the View2 setters to update icons, fee text, the total and the address.
 */
package com.meldero.hooin.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.meldero.hooin.HooinApp;
import com.meldero.hooin.R;
import com.meldero.hooin.contract.BaseContract;
import com.meldero.hooin.contract.PublishEnvelopeContract;
import com.meldero.hooin.presenter.ReleaseEnvelopePresenter;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.http.params.EnvelopeParams;
import com.meldero.hooin.http.response_bean.UserInfo;
import com.meldero.hooin.model.Location;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.meldero.hooin.widgets.ImageLinearLayout;
import com.meldero.hooin.widgets.video.JzvdStdVolumeAfterFullScreen;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as View2 for the presenter. The presenter pushes drawables, spannable text, the total and
 * the address through the setters, and pulls the raw amount and deduction text through getAmount
 * and getDeduction.
 */
public class ReleaseTaskActivity extends MvpActivity<PublishEnvelopeContract.Presenter> implements PublishEnvelopeContract.View2 {

    @BindView(R.id.title_bar)
    HooinTitleBarView titleBar;

    @BindView(R.id.cb_range)
    CheckBox cb_range;
    @BindView(R.id.tv_serviceFee)
    TextView tv_serviceFee;
    @BindView(R.id.cb_deduction)
    CheckBox cb_deduction;
    @BindView(R.id.cb_video)
    CheckBox cb_video;
    @BindView(R.id.et_range)
    EditText et_range;
    @BindView(R.id.ll_address)
    LinearLayout ll_address;
    @BindView(R.id.ll_deduction)
    LinearLayout ll_deduction;
    @BindView(R.id.ll_question)
    LinearLayout ll_question;
    @BindView(R.id.ll_service_phone)
    LinearLayout ll_service_phone;
    @BindView(R.id.rg_answers)
    RadioGroup rg_answers;
    @BindView(R.id.iv_loc)
    ImageView iv_loc;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.et_money)
    EditText et_money;
    @BindView(R.id.et_deduction)
    EditText et_deduction;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.et_contactName)
    EditText et_contactName;
    @BindView(R.id.et_contactPhone)
    EditText et_contactPhone;

    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.et_person)
    EditText et_person;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.et_question)
    EditText et_question;
    @BindView(R.id.et_answer)
    EditText et_answer;
    @BindView(R.id.txt_sex)
    TextView txt_sex;
    @BindView(R.id.tv_answer_add)
    TextView tv_answer_add;
    @BindView(R.id.tv_service_phone)
    TextView tv_service_phone;
    @BindView(R.id.rl_password)
    RelativeLayout rl_password;
    @BindView(R.id.rb_password)
    RadioButton rb_password;
    @BindView(R.id.rb_question)
    RadioButton rb_question;
    @BindView(R.id.il_images)
    ImageLinearLayout il_images;


    /**
     * Read once from the "userInfo" extra in initPresenter. initPageData later uses it for the
     * contact defaults.
     */
    private UserInfo userInfo;
    /**
     * The user's balance, given to the presenter as a number and, through AppUtils.centsToYuan, to
     * the deduction field's watcher.
     */
    private int balance;


    @Override
    protected PublishEnvelopeContract.Presenter createPresenter() {
        // Presenter creation goes through initPresenter, so the intent's user info must be present
        // before any presenter call.
        return initPresenter();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The video screenshot and uri from a re-delivered intent go to il_images. getStringExtra
        // yields null for a missing extra.
        il_images.setVideo(intent.getStringExtra("video_screenshot"), intent.getStringExtra("video_uri"));
    }

    /**
     * Requires a UserInfo under the "userInfo" extra, or getBalance throws. initPageData also reads
     * userInfo, so it depends on this having run first.
     */
    protected PublishEnvelopeContract.Presenter initPresenter() {
        this.userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        this.balance = this.userInfo.getBalance();
        return new ReleaseEnvelopePresenter(this, balance);
    }

    @Override
    protected void initPageData(Bundle savedInstanceState) {
        // A location passed in at launch is preset on the presenter. Without it, buildParams
        // rejects a submit while cb_range is checked until a location is picked.
        if (getIntent().hasExtra("loc")) presenter.setLocation(getIntent().getParcelableExtra("loc"));

        presenter.showServicePhone(ll_service_phone, tv_service_phone);

        // The page starts collapsed so that it matches unchecked boxes and the general type. The
        // check handlers below reveal each section.
        ll_deduction.setVisibility(View.GONE);

        ll_address.setVisibility(View.GONE);
        iv_loc.setVisibility(View.GONE);

        rl_password.setVisibility(View.GONE);
        ll_question.setVisibility(View.GONE);


        cb_video.setCompoundDrawables(presenter.getIconDrawable(15), null, null, null);

        et_contactName.setText(userInfo.getReal_name());
        et_contactPhone.setText(userInfo.getPhone());

        titleBar.setBackAndTitle(0, R.string.release_task);

        // The radius defaults to the configured minimum only when the config is loaded. Otherwise
        // the field stays empty and buildParams rejects an empty radius if range is checked.
        if (HooinApp.configInfo != null) et_range.setText(String.valueOf(HooinApp.configInfo.getRadius_min()));

        // The two watchers differ only in their second argument: none for the amount, and the
        // balance as a yuan string for the deduction.
        et_money.addTextChangedListener(presenter.createWatcher(et_money, null));
        et_deduction.addTextChangedListener(presenter.createWatcher(et_deduction, AppUtils.centsToYuan(balance)));

        et_title.requestFocus();//默认获得焦点
    }

    @OnClick({R.id.txt_sex, R.id.tv_answer_add, R.id.tv_submit, R.id.rl_address})
    public void click(View v) {
        // All four views are bound through a debouncing listener. The address and answer-add cases
        // also call AppUtils.debounceClick.
        switch (v.getId()) {
            case R.id.tv_submit:

                EnvelopeParams params = buildParams();
                // A null result means a check failed and a toast was already shown, so nothing is
                // published.
                if (params == null) return;
                presenter.publish(v, params);

                break;
            case R.id.rl_address:
                AppUtils.debounceClick(v);
                presenter.onPickLocation();
                break;
            case R.id.tv_answer_add:
                AppUtils.debounceClick(v);
                // The answer field is cleared only when addAnswerOption accepts the entry. The
                // question text stays for the next option.
                if (presenter.addAnswerOption(rg_answers, et_question.getText().toString().trim(), et_answer.getText().toString().trim()))
                    et_answer.getText().clear();
                break;
            case R.id.txt_sex:
                presenter.pickSex();
                break;
        }
    }

    /**
     * Handles both cb_range and cb_video, told apart by view id.
     */
    @OnCheckedChanged({R.id.cb_range, R.id.cb_video})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (buttonView.getId() == R.id.cb_range) {
            ll_address.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            iv_loc.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        } else if (buttonView.getId() == R.id.cb_video) {
            // Video mode allows one item of type 2, and image mode allows up to four of type 1.
            // buildParams maps type 1 to images and type 2 to videos.
            il_images.setMaxImages(buttonView.isChecked() ? 1 : 4);
            il_images.setType(buttonView.isChecked() ? 2 : 1);
        }
    }

    @OnCheckedChanged(R.id.cb_deduction)
    public void deductionChanged(CompoundButton buttonView, boolean isChecked) {
        ll_deduction.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        // The total is recomputed because getDeduction switches between the field's text and null
        // as this box changes.
        presenter.updateTotal();
    }

    @OnCheckedChanged({R.id.rb_password, R.id.rb_question, R.id.rb_general})
    public void changeType(CompoundButton buttonView, boolean isChecked) {
        // A radio switch fires for the button being unchecked too. Only the newly checked one
        // decides which section shows.
        if (!isChecked) return;

        switch (buttonView.getId()) {
            case R.id.rb_general:
                rl_password.setVisibility(View.GONE);
                ll_question.setVisibility(View.GONE);
                break;
            case R.id.rb_password:
                rl_password.setVisibility(View.VISIBLE);
                ll_question.setVisibility(View.GONE);
                break;
            case R.id.rb_question:
                ll_question.setVisibility(View.VISIBLE);
                rl_password.setVisibility(View.GONE);
                break;
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_task;
    }

    @Override
    public void setDeductionIcon(Drawable drawable) {
        cb_deduction.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void setDeductionText(Spannable spannable) {
        cb_deduction.setText(spannable);
    }

    @Override
    public void setRangeIcon(Drawable drawable) {
        cb_range.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void setServiceFeeText(Spannable spannable) {
        tv_serviceFee.setText(spannable);
    }


    @Override
    public void setAmountText(String amount) {
        // An empty amount shows as the formatted zero value rather than as blank text.
        if (TextUtils.isEmpty(amount))
            amount = AppUtils.centsToYuan(0);
        tv_total.setText(getString(R.string.money_yuan, amount));
    }

    @Override
    public String getAmount() {
        return et_money.getText().toString();
    }

    @Override
    public String getDeduction() {
        // Returns null while the box is unchecked, even if the field still holds text.
        return cb_deduction.isChecked() ? et_deduction.getText().toString() : null;
    }

    @Override
    public void setAddress(String address) {
        tv_address.setText(address);
    }

    /**
     * Checks in a fixed order: title, content, amount, people, location and radius, then the
     * type's fields. The first failure shows its toast and returns null, so no later field is
     * read. Title and content are checked untrimmed, while password and question are trimmed.
     */
    private EnvelopeParams buildParams() {
        EnvelopeParams params = new EnvelopeParams();
        params.setTitle(et_title.getText().toString());
        if (TextUtils.isEmpty(params.getTitle())) {
            showToast("请输入标题");
            return null;
        }

        params.setContent(et_content.getText().toString());
        if (TextUtils.isEmpty(params.getContent())) {
            showToast("请输入正文内容");
            return null;
        }


        // A non-empty list becomes images under type 1 or videos under type 2. A null or empty
        // list sets neither.
        List<String> imageList = il_images.getImageList();
        if (imageList != null && imageList.size() > 0 && il_images.getType() == 1) {
            params.setImages(imageList);
        } else if (imageList != null && imageList.size() > 0 && il_images.getType() == 2) {
            params.setVideos(imageList);
        }


        // A parse result of 0 is rejected, so an empty field and a zero amount give the same
        // toast.
        int monies = presenter.parseAmount(et_money.getText().toString());
        if (monies == 0) {
            showToast("请输入金额");
            return null;
        }
        params.setMonies(monies);

        String amount = et_person.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            showToast("请输入人数");
            return null;
        }
        params.setAmount(Integer.parseInt(amount));

        // With range checked, both a location and a radius are required, and the address, latitude
        // and longitude are sent as strings. Unchecked, the radius is 0.
        if (cb_range.isChecked()) {
            Location loc = presenter.getLocation();
            if (loc == null) {
                showToast("请选择位置信息");
                return null;
            }
            params.setAddress(loc.getName());
            params.setLat(String.valueOf(loc.getLat()));
            params.setLng(String.valueOf(loc.getLng()));

            String radius = et_range.getText().toString();
            if (TextUtils.isEmpty(radius)) {
                showToast("请输入领取半径");
                return null;
            }
            params.setRadius(Integer.parseInt(radius));

        } else {
            params.setRadius(0);
        }

        params.setContact_name(et_contactName.getText().toString());
        params.setContact_phone(et_contactPhone.getText().toString());

        // Password mode sends "reach" and question mode sends "exam". General mode leaves
        // how_to_get unset.
        if (rb_password.isChecked()) //口令
        {
            params.setHow_to_get("reach");
            params.setPassword(et_password.getText().toString().trim());
            if (TextUtils.isEmpty(params.getPassword())) {
                showToast("请输入口令");
                return null;
            }
        } else if (rb_question.isChecked()) {
            params.setHow_to_get("exam");
            params.setExam_question(et_question.getText().toString().trim());
            if (TextUtils.isEmpty(params.getExam_question())) {
                showToast("请输入问题");
                return null;
            }

            if (rg_answers.getChildCount() == 0) {
                showToast("请输入问题答案");
                return null;
            }


            // Options are rebuilt from the answer rows. Each row is a LinearLayout whose first
            // child is a RadioButton. exam_answer is the zero-based index of the checked row: with
            // the third row checked it is "2". If several are checked, the last wins.
            params.getExam_options().clear();
            for (int i = 0; i < rg_answers.getChildCount(); i++) {
                LinearLayout ll = (LinearLayout) rg_answers.getChildAt(i);
                RadioButton rdb = (RadioButton) ll.getChildAt(0);
                if (rdb.isChecked()) {
                    params.setExam_answer(String.valueOf(i));
                }
                params.getExam_options().add(rdb.getText().toString().trim());
            }
            // Fails when rows exist but none is checked.
            if (TextUtils.isEmpty(params.getExam_answer())) {
                showToast("请选择正确的答案");
                return null;
            }
        }

        // Unlike initPageData, this reads HooinApp.configInfo without a null check.
        params.setSeconds_of_fetch_interval(HooinApp.configInfo.getSeconds_of_fetch_interval());


        // The deduction is sent only while the box is checked. Otherwise use_balance_amount keeps
        // the params default.
        if (cb_deduction.isChecked())
            params.setUse_balance_amount(presenter.parseAmount(et_deduction.getText().toString()));


        // Expiry is now plus the configured number of days, formatted as ISO 8601. With 3 days, a
        // task submitted now expires three calendar days later at the same time.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, HooinApp.configInfo.getDays_of_expire());
        params.setExpired_at(AppUtils.formatIso8601(calendar.getTime()));

        // The tag on txt_sex carries the chosen value. When one is set, terms becomes a
        // one-element list of its string, and otherwise it is null.
        Object tag = txt_sex.getTag();
        if (tag == null) params.setTerms(null);
        else {
            List<String> list = new ArrayList<>();
            list.add(tag.toString());
            params.setTerms(list);
        }

        return params;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results count. Code 10 carries a location under "address", code 11
        // carries an int "sex" (default 0), and every other code goes to il_images.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 10) {
            if (data == null) return;
            presenter.setLocation(data.getParcelableExtra("address"));
        } else if (requestCode == 11) {
            if (data == null) return;
            presenter.showSexChoice(txt_sex, data.getIntExtra("sex", 0));
        } else {
            il_images.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // When il_images has a player and the video library's backPress handles the key,
                // the event is consumed. Otherwise normal back handling runs.
                if (il_images.getPlayer() != null && JzvdStdVolumeAfterFullScreen.backPress())
                    return true;
                break;
        }

        return super.onKeyDown(keyCode, event);
    }
}
