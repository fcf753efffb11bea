/*
 * Unchecked exception that carries a server response, so error handlers can read the response's
 * error code, as CashPresenter does.
 */
package com.meldero.hooin.exception;

import com.meldero.hooin.http.HooinResponse;

public class ResponseException extends RuntimeException {

    private HooinResponse response;

    public ResponseException(HooinResponse response){
        super();
        this.response = response;
    }

    public HooinResponse getResponse() {
        return response;
    }

    public void setResponse(HooinResponse response) {
        this.response = response;
    }
}
