/*
 * Subscriber for responses wrapped in HooinResponseArray. It registers with the listener's
 * RxManager and passes the array's data to the subclass's onData. On failure it sends the user to
 * login on HTTP 401, or toasts the server's error message. On both completion and error,
 * finishRequest runs first, re-enabling any view, closing any dialog and releasing the
 * subscription.
 */
package com.meldero.hooin.util;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.meldero.hooin.contract.BaseContract;
import com.meldero.hooin.exception.ResponseException;
import com.meldero.hooin.http.HooinResponseArray;
import com.meldero.hooin.view.LoginActivity;
import com.xinchao.rxtools.common.base.JsonUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit2.HttpException;
import retrofit2.Response;

public abstract class ArrayResponseObserver<T> extends io.reactivex.subscribers.DisposableSubscriber<HooinResponseArray<T>> {

    private boolean showProgress;

    private View view;

    private BaseContract.BaseView listener;

    private ProgressDialog progressDialog;

    /**
     * listener must be non-null, because onStart, onError and finishRequest all call it without a
     * check.
     */
    public ArrayResponseObserver(BaseContract.BaseView listener) {
        this.listener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering lets the listener's RxManager cancel the request along with its screen.
        // Without a manager, finishRequest disposes directly.
        if (listener.getRxManager() != null)
            listener.getRxManager().addSubscription(this);
        if (view != null)
            view.setClickable(false);
        showProgressDialog();
    }

    @Override
    public void onNext(HooinResponseArray<T> response) {
        handleResponse(response);
    }

    public void handleResponse(HooinResponseArray<T> hooinResponseArray) {
        onData(hooinResponseArray.getData());
    }


    @Override
    public void onComplete() {
        finishRequest();
    }

    @Override
    public void onError(Throwable e) {
        finishRequest();

        if (e instanceof HttpException) {
            //解析服务器返回的错误信息
            Response response = ((HttpException) e).response();
            try {
                // A 401 opens LoginActivity with request code 401 and returns before the body is
                // read or any toast is shown.
                if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    Intent intent = new Intent(listener.getBaseActivity(), LoginActivity.class);
                    listener.getBaseActivity().startActivityForResult(intent, 401);
                    return;
                }
                // The JSON error body becomes a ResponseException. If parsing fails, the
                // HttpException stays and is only logged.
                String errorString = response.errorBody().string().trim();
                ResponseException responseException = parseError(errorString);
                if (responseException != null)
                    e = responseException;
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // logError returns false here, so the message is toasted. A subclass that returns true
        // from logError suppresses the toast.
        if (!logError(e) && e instanceof ResponseException) {
            ResponseException exception = (ResponseException) e;
            String errorMessage = exception.getResponse().getError().getMessage();
            if (!TextUtils.isEmpty(errorMessage)) {
                listener.showToast(errorMessage);
            }
        }
    }

    private ResponseException parseError(String content) {
        try {
        return new ResponseException(JsonUtils.fromJson(content, HooinResponseArray.class));
        } catch (Exception e) {
            return null;
        }
    }

    protected void showProgressDialog() {
        if (showProgress) {
            progressDialog = ProgressDialog.show(listener.getBaseActivity(), "提示", "正在玩命请求中...", false, false);
        }
    }


    protected boolean logError(Throwable error) {
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            AppUtils.logMessage(error.getMessage());
        }
        return false;
    }

    protected void finishRequest() {
        if (view != null)
            view.setClickable(true);
        if (progressDialog != null)
            progressDialog.dismiss();
        if (listener.getRxManager() != null)
            listener.getRxManager().removeSubscription(this);
        else
            dispose();
    }

    protected abstract void onData(HooinResponseArray.DataBean<T> data);
}
