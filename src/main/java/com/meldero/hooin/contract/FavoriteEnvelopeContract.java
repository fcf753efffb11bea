/*
 * Lists FavoriteEnvelope items; removal and item clicks carry the row position, so the presenter
 * can answer through removeItem or showDetail for that row without reloading.
 */
package com.meldero.hooin.contract;

import android.view.View;

import com.meldero.hooin.http.response_bean.EnvelopeDetail;
import com.meldero.hooin.http.response_bean.FavoriteEnvelope;

public interface FavoriteEnvelopeContract {
    interface View2 extends ListContract.View2<FavoriteEnvelope> {
        void showDetail(EnvelopeDetail detail, int position);

        void removeItem(int position);
    }

    interface Presenter extends ListContract.Presenter {
        void removeFavorite(String envelopeId, int position);

        void onItemClick(View v, String envelopeId, int position);
    }
}
