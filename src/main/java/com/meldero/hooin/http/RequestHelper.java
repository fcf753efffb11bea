/*
 * Gives callers one static entry point that hands a reply stream and its observer straight to
 * ResponseTransformer.subscribe.
 */
package com.meldero.hooin.http;

import com.meldero.hooin.util.ResponseObserver;

import io.reactivex.Flowable;

/**
 * 单个请求的订阅入口，与 ResponseTransformer.subscribe 相同
 */
public class RequestHelper {

    public static <T> void execute(Flowable<HooinResponse<T>> observable, ResponseObserver<T> observer) {
        ResponseTransformer.subscribe(observable, observer);
    }
}
