package com.meldero.hooin.contract;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.view.View;

import com.meldero.hooin.http.response_bean.EnvelopeComment;
import com.meldero.hooin.http.response_bean.EnvelopeDetail;

public interface EnvelopeCommentContract {
    /**
     * Besides the comment list, the view hands the envelope id and a screenshot to the presenter
     * and shows the receive button's text and state and the favorite state.
     */
    interface View2 extends ListContract.View2<EnvelopeComment> {
        void setReceiveEnabled(boolean enabled);

        void setReceiveText(String text);

        void setFavorite(boolean isFavorite);

        String getEnvelopeId();

        Bitmap captureShot();
    }

    /**
     * highlightCount formats a string resource with a count and colours the count.
     * onCommentAction receives the comment menu's result.
     */
    interface Presenter extends ListContract.Presenter {
        void onCommentAction(Intent intent);
        void receiveEnvelope(View view, EnvelopeDetail detail);
        void toggleFavorite(View view, String envelopeId, boolean isFavorite);
        Spannable highlightCount(int resId, int count);
    }
}
