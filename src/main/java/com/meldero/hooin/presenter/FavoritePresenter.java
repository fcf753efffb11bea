/*
 * Pages the favorite envelope list through ListPresenter and adds two item actions: fetching an
 * envelope's detail for display, and removing a favorite. Each action passes the list position
 * through to the view callback, so the view updates the right row.
 */
package com.meldero.hooin.presenter;

import android.view.View;

import com.meldero.hooin.contract.FavoriteEnvelopeContract;
import com.meldero.hooin.http.ResponseTransformer;
import com.meldero.hooin.http.response_bean.EnvelopeDetail;
import com.meldero.hooin.http.response_bean.FavoriteEnvelope;
import com.meldero.hooin.http.response_bean.IdInfo;
import com.meldero.hooin.util.ResponseObserver;

public class FavoritePresenter extends ListPresenter<FavoriteEnvelopeContract.View2, FavoriteEnvelope>
        implements FavoriteEnvelopeContract.Presenter {

    public FavoritePresenter(FavoriteEnvelopeContract.View2 view) {
        super(view);
    }

    @Override
    public void onItemClick(View itemView, String envelopeId, final int position) {
        // position is final so the anonymous observer can hand it to showDetail when the response
        // arrives later.
        ResponseTransformer.subscribe(getApi().getEnvelopeDetail(envelopeId), new ResponseObserver<EnvelopeDetail>(view, itemView, true) {
            @Override
            protected void onData(EnvelopeDetail data) {
                view.showDetail(data, position);
            }
        });
    }

    @Override
    public void removeFavorite(String envelopeId, final int position) {
        ResponseTransformer.subscribe(getApi().removeFavoriteEnvelope(envelopeId), new ResponseObserver<IdInfo>(view, true) {
            @Override
            protected void onData(IdInfo idInfo) {
                // The row is removed only after the server confirms, and the returned IdInfo is
                // not used.
                view.removeItem(position);
            }
        });
    }
}
