/*
 * Drives the screen for publishing an envelope. At construction it fills the deduction, range and
 * fee widgets. After that it caps and cleans typed amounts, recomputes the service fee and the
 * payable total on each change, and manages answer rows that allow one checked answer. publish
 * sends the form to the server. When the reply carries WeChat payment data, publish hands a PayReq
 * to the WeChat SDK, and the screen is then closed by the PaySuccess bus subscription set up in
 * the constructor.
 */
package com.meldero.hooin.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meldero.hooin.HooinApp;
import com.meldero.hooin.R;
import com.meldero.hooin.contract.PublishEnvelopeContract;
import com.meldero.hooin.http.ResponseTransformer;
import com.meldero.hooin.http.params.EnvelopeParams;
import com.meldero.hooin.http.response_bean.SendEnvelope;
import com.meldero.hooin.http.response_bean.WechatPay;
import com.meldero.hooin.model.Location;
import com.meldero.hooin.model.event.PaySuccess;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.BaseObserver;
import com.meldero.hooin.util.ResponseObserver;
import com.meldero.hooin.view.BaseActivity;
import com.meldero.hooin.view.DialogSelectSexActivity;
import com.meldero.hooin.view.SelectAddressActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;

public class ReleaseEnvelopePresenter extends BasePresenter<PublishEnvelopeContract.View2>
        implements PublishEnvelopeContract.Presenter {
    /**
     * Set only through setLocation and returned as is by getLocation; it stays null until
     * setLocation is called.
     */
    private Location location;

    public ReleaseEnvelopePresenter(PublishEnvelopeContract.View2 view,
                                    int deduction) {
        super(view);
        // Both init calls use view.getBaseActivity(), and showServiceFee dereferences
        // HooinApp.configInfo, so the activity and configInfo must be ready when this presenter is
        // built.
        initDeduction(deduction);
        initDefaults();

        // The subscription is tied to the view's RxManager, and its handler is moved to the main
        // thread because it touches the activity.
        com.xinchao.rxtools.event.bus.RxBus.getDefault()
                .toObservable(PaySuccess.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PaySuccess>(view.getRxManager()) {
                    @Override
                    protected void onData(PaySuccess data) {
                        // Same toast, RESULT_OK and finish as the no-payment branch of publish,
                        // so the caller sees one outcome whether or not payment was needed.
                        view.showToast("发布成功");
                        view.getBaseActivity().setResult(Activity.RESULT_OK);
                        view.getBaseActivity().finish();
                    }
                });
    }

    @Override
    public void setLocation(Location location) {
        this.location = location;
        // location must be non-null; its name is shown as the address.
        view.setAddress(this.location.getName());
    }

    @Override
    public boolean addAnswerOption(final RadioGroup parent,String question, String answer) {
        // Both checks run before anything is inflated, so a rejected call leaves the group
        // unchanged and returns false.
        if (TextUtils.isEmpty(question)) {
            view.showToast("请先输入问题");
            return false;
        }

        if (TextUtils.isEmpty(answer)) {
            view.showToast("答案不能为空");
            return false;
        }

        // This local view is the inflated row and shadows the presenter's field, which is why the
        // presenter's view is reached as this.view below.
        final View view = LayoutInflater.from(this.view.getBaseActivity())
                .inflate(R.layout.item_release_answer, parent, false);
        View back = view.findViewById(R.id.iv_close);
        RadioButton answerButton = view.findViewById(R.id.rb_answer);
        // Each button sits inside its own row layout, and syncCheckedAnswer is what unchecks the
        // other rows when one is checked.
        answerButton.setOnCheckedChangeListener((buttonView, isChecked) -> syncCheckedAnswer(parent, buttonView, isChecked));
        answerButton.setId(AppUtils.generateViewId());
        answerButton.setCompoundDrawables(getIconDrawable(16), null, null, null);
        answerButton.setText(answer);
        // The close icon removes this whole row from the group, including a checked answer.
        back.setOnClickListener(v -> removeAnswerOption(parent, view, v));
        parent.addView(view);
        this.view.showToast("添加成功");
        return true;
    }

    /**
     * Keeps at most one answer checked across rows. Each child of parent must be a LinearLayout
     * whose first child is the RadioButton, or the casts throw. The tag "1" guards against
     * re-entry: setChecked fires this listener again for the changed button, and that nested call
     * sees the tag on its buttonView and skips every row. Example: checking row B unchecks rows A
     * and C under the guard, while B keeps its new state.
     */
    private static void syncCheckedAnswer(RadioGroup parent, CompoundButton buttonView, boolean isChecked) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            LinearLayout layout = (LinearLayout) parent.getChildAt(i);
            RadioButton rb_answer = (RadioButton) layout.getChildAt(0);
            if (buttonView.getTag() != null) {
                continue;
            }
            if (rb_answer == buttonView) {
                buttonView.setTag("1");
                buttonView.setChecked(isChecked);
                buttonView.setTag(null);
            } else {
                rb_answer.setTag("1");
                rb_answer.setChecked(false);
                rb_answer.setTag(null);
            }
        }
    }

    private static void removeAnswerOption(RadioGroup parent, final View view, View v) {
        parent.removeView(view);
    }

    @Override
    public Drawable getIconDrawable(int sizeInDp) {
        // The drawable is square, sizeInDp converted to pixels on each side. Its bounds must be
        // set because setCompoundDrawables uses the bounds as given.
        final int size = AppUtils.dpToPx(view.getBaseActivity(), sizeInDp);
        Drawable drawable = view.getBaseActivity().getResources().getDrawable(R.drawable.selector_release_range);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    @Override
    public void showServicePhone(LinearLayout callpad, TextView phone) {
        if (phone == null || callpad == null) {
            return;
        }
        // Without config nothing changes, so the call pad keeps whatever visibility it already
        // had.
        if (HooinApp.configInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(HooinApp.configInfo.getService_phone())) {
            callpad.setVisibility(View.GONE);
        } else {
            callpad.setVisibility(View.VISIBLE);
            phone.setText("客服电话：" + HooinApp.configInfo.getService_phone());
        }
    }

    /**
     * Sets the 15 dp range icon and shows a zero fee, so the fee line has text before any amount
     * is typed.
     */
    private void initDefaults() {
        Activity activity = view.getBaseActivity();
        final int size = AppUtils.dpToPx(activity, 15.0F);
        Drawable drawable = activity.getResources().getDrawable(R.drawable.selector_release_range);
        drawable.setBounds(0, 0, size, size);
        view.setRangeIcon(drawable);
        showServiceFee(BigDecimal.ZERO);
    }

    private void showServiceFee(BigDecimal fee) {
        BaseActivity activity = view.getBaseActivity();
        // The ratio is printed as a percentage, so a ratio of 0.5 shows as 50.0. The minimum fee
        // is kept in cents and converted to yuan for display.
        Spannable spannable = new SpannableString(activity.formatString(R.string.release_service_fee,
                String.valueOf(HooinApp.configInfo.getService_fee_ratio() * 100.0),
                AppUtils.centsToYuan(HooinApp.configInfo.getService_fee_min()),
                AppUtils.formatYuan(fee)));
        // Red covers everything after the first full-width closing bracket. If the text has none,
        // indexOf gives -1, the span starts at 0 and the whole line turns red.
        spannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.red)),
                spannable.toString().indexOf("）") + 1,
                spannable.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
        view.setServiceFeeText(spannable);
    }

    /**
     * deduction is in cents. It goes through centsToYuan for the text, next to an 11 dp icon.
     */
    private void initDeduction(int deduction) {
        Activity activity = view.getBaseActivity();
        final int size = AppUtils.dpToPx(activity, 11.0F);
        Drawable drawable = activity.getResources().getDrawable(R.drawable.selector_release_range);
        drawable.setBounds(0, 0, size, size);
        view.setDeductionIcon(drawable);
        showDeductionText(deduction);
    }

    private void showDeductionText(int deduction) {
        Spannable spannable = new SpannableString(view.getBaseActivity().formatString(R.string.release_deduction,
                AppUtils.centsToYuan(deduction)));
        // The span runs from index 7 to one before the end, so the formatted text must be at least
        // 8 characters long or setSpan throws. The last character stays uncolored.
        spannable.setSpan(new ForegroundColorSpan(view.getBaseActivity().getResources().getColor(R.color.red)),
                7,
                spannable.length() - 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
        view.setDeductionText(spannable);
    }

    @Override
    public TextWatcher createWatcher(final EditText editText, final String amount) {
        // amount is an optional upper limit; an empty amount means no cap.
        return new TextWatcher() {

            String temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the text from before the edit so that an over-limit entry can be rolled
                // back.
                temp = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                formatAmount(s, editText, this, amount);
                // formatAmount may have replaced the text ("." becomes "0."), so the field is read again.
                s = editText.getText();

                if (!TextUtils.isEmpty(amount)) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        BigDecimal inputAmount = new BigDecimal(s.toString());
                        BigDecimal setAmount = new BigDecimal(amount);
                        // An entry above the cap puts back the previous text. This setText goes
                        // through the watcher again, so the restored text is checked and the total
                        // recomputed once more.
                        if (inputAmount.compareTo(setAmount) > 0) {
                            editText.setText(temp);
                            editText.setSelection(editText.getText().length());
                        }
                    }
                }

                // Runs on every change, including after a rollback, so the fee and payable lines
                // follow the field.
                updateTotal();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    /**
     * Applies three rewrites in order, each written back through setTextWithoutWatcher. First,
     * more than two decimals are cut: "12.345" has its dot at 2 and three digits after it, so it
     * becomes "12.34". Second, a lone "." becomes "0.". Third, a leading 0 followed by anything
     * but a dot collapses to "0", so "05" becomes "0" and null is returned. The caller ignores the
     * return value and reads the field again.
     */
    private CharSequence formatAmount(CharSequence s, EditText editText, TextWatcher watcher, String amount) {
        if (s.toString().contains(".")) {
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + 2 + 1);
                setTextWithoutWatcher(editText, s.toString(), watcher);
            }
        }
        // 判断首位是否为小数点
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            setTextWithoutWatcher(editText, s.toString(), watcher);
        }
        // 判断首字符是否为0
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                setTextWithoutWatcher(editText, s.subSequence(0, 1).toString(), watcher);
                return null;
            }
        }

        return s;
    }

    private void setTextWithoutWatcher(EditText editText, String text, TextWatcher watcher) {
        // Removing the listener before setText and adding it back afterwards keeps this write from
        // recursing into onTextChanged.
        editText.removeTextChangedListener(watcher);
        editText.setText(text);
        editText.setSelection(editText.getText().length());
        editText.addTextChangedListener(watcher);
    }

    @Override
    public void updateTotal() {
        String totalText = view.getAmount();
        if (TextUtils.isEmpty(totalText)) {
            showServiceFee(BigDecimal.ZERO);
            view.setAmountText(AppUtils.formatYuan(BigDecimal.ZERO));
        } else {
            BigDecimal total = new BigDecimal(totalText);
            // new BigDecimal(double) takes the ratio's exact binary value, so the product can
            // carry many decimal places before it is formatted.
            BigDecimal serviceFee = total.multiply(new BigDecimal(HooinApp.configInfo.getService_fee_ratio()));
            if (serviceFee.compareTo(new BigDecimal(AppUtils.centsToYuan(HooinApp.configInfo.getService_fee_min()))) < 0) {
                serviceFee = new BigDecimal(AppUtils.centsToYuan(HooinApp.configInfo.getService_fee_min()));
            }
            showServiceFee(serviceFee);
            String amountText = view.getDeduction();
            // An empty deduction field counts as zero.
            BigDecimal amount = total.add(serviceFee).subtract(TextUtils.isEmpty(amountText) ? BigDecimal.ZERO : new BigDecimal(amountText));
            view.setAmountText(AppUtils.formatYuan(amount));
        }
    }

    @Override
    public void publish(View progressView, EnvelopeParams params) {
        // Images, videos, exam options and terms are passed as separate arguments beside the map
        // built from params.
        ResponseTransformer.subscribe(getApi().sendEnvelope(
                AppUtils.toMap(params),
                params.getImages(),
                params.getVideos(),
                params.getExam_options(),
                params.getTerms()
        ), new ResponseObserver<SendEnvelope>(view, progressView, true) {
            @Override
            protected void onData(SendEnvelope data) {
                WechatPay wechatPay = data.getWechatpay();
                // Without WeChat payment data the screen reports success and closes right here.
                if (wechatPay == null) {
                    ReleaseEnvelopePresenter.this.view.showToast("发布成功");
                    ReleaseEnvelopePresenter.this.view.getBaseActivity().setResult(Activity.RESULT_OK);
                    ReleaseEnvelopePresenter.this.view.getBaseActivity().finish();
                } else {
                    // With payment data the request is only handed to the WeChat SDK and the
                    // screen stays open. The PaySuccess subscription from the constructor closes
                    // it when that event arrives.
                    IWXAPI api = WXAPIFactory.createWXAPI(
                            ReleaseEnvelopePresenter.this.view.getBaseActivity(),
                            wechatPay.getAppId());
                    PayReq request = new PayReq();
                    request.appId = wechatPay.getAppId();
                    request.partnerId = wechatPay.getPartnerid();
                    request.prepayId = wechatPay.getPrepayId();
                    request.packageValue = wechatPay.getPackageName();
                    request.nonceStr = wechatPay.getNonceStr();
                    request.timeStamp = wechatPay.getTimeStamp();
                    // The sign field is filled from the response's key value.
                    request.sign = wechatPay.getKey();
                    request.signType = wechatPay.getSignType();
                    api.sendReq(request);
                }
            }
        });
    }

    @Override
    public int parseAmount(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        } else {
            BigDecimal decimal = new BigDecimal(text);
            BigDecimal amount = decimal.multiply(new BigDecimal(100));
            return amount.intValue();
        }
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public void onPickLocation() {
        Intent intent = new Intent(view.getBaseActivity(), SelectAddressActivity.class);
        // The chosen address comes back to the activity's onActivityResult under request code 10.
        view.getBaseActivity().startActivityForResult(intent, 10);
    }

    @Override
    public void pickSex() {
        Intent intent = new Intent(view.getBaseActivity(), DialogSelectSexActivity.class);
        // The choice comes back to the activity's onActivityResult under request code 11.
        view.getBaseActivity().startActivityForResult(intent, 11);
    }

    @Override
    public void showSexChoice(TextView view, int id) {
        // The tag carries the choice: null means no restriction, otherwise "man-only" or
        // "woman-only". An unknown id leaves the view unchanged.
        if (view == null) {
            return;
        }
        switch (id) {
            case R.id.tv_all:
                view.setText("不限");
                view.setTag(null);
                break;
            case R.id.tv_man:
                view.setText("男");
                view.setTag("man-only");
                break;
            case R.id.tv_woman:
                view.setText("女");
                view.setTag("woman-only");
                break;
        }
    }
}
