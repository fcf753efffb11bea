package com.meldero.hooin.contract;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meldero.hooin.http.params.EnvelopeParams;
import com.meldero.hooin.model.Location;

public interface PublishEnvelopeContract {
    /**
     * The view holds the amount, deduction and address fields. The presenter sets the amount and
     * address, and reads the amount and deduction back through getAmount and getDeduction.
     */
    interface View2 extends BaseContract.BaseView {
        void setDeductionIcon(Drawable icon);

        void setDeductionText(Spannable text);

        void setRangeIcon(Drawable icon);

        void setServiceFeeText(Spannable text);

        void setAmountText(String text);

        String getAmount();

        void setAddress(String text);

        String getDeduction();
    }

    /**
     * parseAmount turns the text into an int. createWatcher takes a cap amount, addAnswerOption
     * a question and an answer. The location is kept in the presenter between setLocation and
     * getLocation.
     */
    interface Presenter extends BaseContract.ApiProvider {
        void pickSex();

        int parseAmount(String amount);

        TextWatcher createWatcher(EditText et,String maxAmount);

        void showServicePhone(LinearLayout row, TextView phone);

        void publish(View view,EnvelopeParams params);

        void showSexChoice(TextView tv,int choiceId);

        void updateTotal();

        boolean addAnswerOption(RadioGroup rg,String question,String answer);

        void setLocation(Location location);

        void onPickLocation();

        Location getLocation();

        Drawable getIconDrawable(int sizeInDp);
    }
}
