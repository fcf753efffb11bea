package com.meldero.hooin.contract;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.view.View;

import com.meldero.hooin.http.response_bean.EnvelopeComment;
import com.meldero.hooin.http.response_bean.EnvelopeDetail;

public interface EnvelopeCommentContract {
    /**
     * Besides the comment list, the view hands the current text and image to the presenter and
     * shows the loading and like state.
     */
    interface View2 extends ListContract.View2<EnvelopeComment> {
        void setLoading(boolean isLoading);

        void setContent(String text);

        void setLikeState(boolean isLike);

        String getContent();

        Bitmap getImage();
    }

    /**
     * formatRange builds a Spannable from a start and an end index. handleIntent receives the
     * Intent as the presenter's input.
     */
    interface Presenter extends ListContract.Presenter {
        void handleIntent(Intent intent);
        void onDetailClick(View view, EnvelopeDetail detail);
        void onContentClick(View view, String text, boolean isTakePhoto);
        Spannable formatRange(int start, int end);
    }
}
