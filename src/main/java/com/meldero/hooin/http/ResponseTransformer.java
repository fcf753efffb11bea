/*
 * Handles server responses in one place. Each subscribe method first passes the stream through a
 * success check, then through the scheduler transformer from AppUtils, and then hands it to the
 * given observer. The check lets successful responses through unchanged. A failed response becomes
 * a ResponseException, which ends the stream with an error, so the observer's error path receives
 * it. The single-object and array variants mirror each other and differ only in their response and
 * observer types.
 */
package com.meldero.hooin.http;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.functions.Predicate;

import com.meldero.hooin.exception.ResponseException;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.ArrayResponseObserver;
import com.meldero.hooin.util.ResponseObserver;

import org.reactivestreams.Publisher;

/**
 * 响应体的集中处理
 *
 * 请在需要对响应体进行处理的地方使用下列方法订阅观察者
 */
public class ResponseTransformer {

    /**
     * The success check is composed before the scheduler transformer, so each response is checked
     * before it reaches AppUtils or the observer.
     */
    public static <T> void subscribe(Flowable<HooinResponse<T>> observable, ResponseObserver<T> observer) {
        observable.compose(ResponseTransformer.<T>successCheck()) // 检查响应体是不是成功
                .compose(AppUtils.<HooinResponse<T>>schedulerTransformer())
                .subscribe(observer); // 订阅
    }


    /**
     * 检查响应是否成功，失败时抛出 ResponseException
     */
    public static <T> FlowableTransformer<HooinResponse<T>, HooinResponse<T>> successCheck() {

        return new FlowableTransformer<HooinResponse<T>, HooinResponse<T>>() {
            @Override
            public Publisher<HooinResponse<T>> apply(Flowable<HooinResponse<T>> upstream) {
                return upstream.filter(new Predicate<HooinResponse<T>>() {
                    @Override
                    public boolean test(HooinResponse<T> response) throws Exception {
                        // Throwing inside a filter predicate makes RxJava end the stream with
                        // onError carrying this exception. Returning true for every successful
                        // response means the filter never drops an item.
                        if (!response.isSuccess()) {
                            throw new ResponseException(response); // 如果失败就弹出这个异常
                        }
                        return true;
                    }
                });
            }
        };

    }

    /**
     * Array version of subscribe, for the paged list endpoints that return HooinResponseArray; the
     * success check and scheduler steps run in the same order.
     */
    public static <T> void subscribeArray(Flowable<HooinResponseArray<T>> observable, ArrayResponseObserver<T> observer) {
        observable.compose(ResponseTransformer.<T>successArrayCheck()) // 检查响应体是不是成功
                .compose(AppUtils.<HooinResponseArray<T>>schedulerTransformer())
                .subscribe(observer); // 订阅
    }

    /**
     * 检查数组响应是否成功，失败时抛出 ResponseException
     */
    public static <T> FlowableTransformer<HooinResponseArray<T>, HooinResponseArray<T>> successArrayCheck() {

        return new FlowableTransformer<HooinResponseArray<T>, HooinResponseArray<T>>() {
            @Override
            public Publisher<HooinResponseArray<T>> apply(Flowable<HooinResponseArray<T>> upstream) {
                return upstream.filter(new Predicate<HooinResponseArray<T>>() {
                    @Override
                    public boolean test(HooinResponseArray<T> response) throws Exception {
                        if (!response.isSuccess()) {
                            throw new ResponseException(response); // 如果失败就弹出这个异常
                        }
                        return true;
                    }
                });
            }
        };

    }

}
