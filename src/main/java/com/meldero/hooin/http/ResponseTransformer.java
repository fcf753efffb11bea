package com.meldero.hooin.http;

import a.a.d.q;
import a.a.f_2;
import a.a.j_2;

import com.meldero.hooin.exception.ResponseException;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.ArrayResponseObserver;
import com.meldero.hooin.util.ResponseObserver;

import org.a.b_2;

/**
 * 响应体的集中处理
 *
 * 请在需要对响应体进行处理的地方使用下列方法订阅观察者
 */
public class ResponseTransformer {

    /**
     * The success check is applied first, then the scheduler transformer, and only then is the
     * observer attached. Keep this order so every response passes the check before anything
     * downstream.
     */
    public static <T> void subscribe(f_2<HooinResponse<T>> observable, ResponseObserver<T> observer) {
        observable.a(ResponseTransformer.<T>successCheck()) // 检查响应体是不是成功
                .a(AppUtils.<HooinResponse<T>>schedulerTransformer())
                .a(observer); // 订阅
    }


    /**
     * 检查响应是否成功，失败时抛出 ResponseException
     */
    public static <T> j_2<HooinResponse<T>, HooinResponse<T>> successCheck() {

        // Each call returns a new transformer object, which holds no state of its own.
        return new j_2<HooinResponse<T>, HooinResponse<T>>() {
            @Override
            public b_2<HooinResponse<T>> a(f_2<HooinResponse<T>> upstream) {
                return upstream.a(new q<HooinResponse<T>>() {
                    @Override
                    public boolean test(HooinResponse<T> response) throws Exception {
                        // test never returns false. A failed response is reported only by throwing
                        // ResponseException, which carries the whole response.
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
     * Same chain as subscribe, for paged results typed as HooinResponseArray. A HooinResponse that
     * wraps a List cannot use this and goes through subscribe.
     */
    public static <T> void subscribeArray(f_2<HooinResponseArray<T>> observable, ArrayResponseObserver<T> observer) {
        observable.a(ResponseTransformer.<T>successArrayCheck()) // 检查响应体是不是成功
                .a(AppUtils.<HooinResponseArray<T>>schedulerTransformer())
                .a(observer); // 订阅
    }

    /**
     * 检查数组响应是否成功，失败时抛出 ResponseException
     */
    public static <T> j_2<HooinResponseArray<T>, HooinResponseArray<T>> successArrayCheck() {

        return new j_2<HooinResponseArray<T>, HooinResponseArray<T>>() {
            @Override
            public b_2<HooinResponseArray<T>> a(f_2<HooinResponseArray<T>> upstream) {
                return upstream.a(new q<HooinResponseArray<T>>() {
                    @Override
                    public boolean test(HooinResponseArray<T> response) throws Exception {
                        // As in successCheck, the only outcome that does not throw is true.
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
