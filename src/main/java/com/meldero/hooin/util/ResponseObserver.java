/*
 * Subscriber for requests answered with a HooinResponse envelope. It passes the envelope's data to
 * onData and, when configured, disables a view and shows a blocking progress dialog while the
 * request lasts. On failure it either redirects to login on HTTP 401 or toasts the server's error
 * message. Every use of listener is null-checked, and with no RxManager the subscriber disposes
 * itself when the request ends.
 */
package com.meldero.hooin.util;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.meldero.hooin.contract.BaseContract;
import com.meldero.hooin.exception.ResponseException;
import com.meldero.hooin.http.HooinResponse;
import com.meldero.hooin.view.LoginActivity;
import com.xinchao.rxtools.common.base.JsonUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 加了ProgressDialog 跟一个响应加了{HooinResponse}类的观察者
 * 如果不想用此观察者可以创建一个自己的
 */
public abstract class ResponseObserver<T> extends io.reactivex.subscribers.DisposableSubscriber<HooinResponse<T>> {

    private boolean showProgress;

    private View view;

    private BaseContract.BaseView listener;

    private ProgressDialog progressDialog;

    /**
     * The constructors differ in whether a progress dialog shows and which view is disabled. Both
     * are off by default.
     */
    public ResponseObserver(BaseContract.BaseView listener) {
        this.listener = listener;
    }

    public ResponseObserver(BaseContract.BaseView listener, boolean showProgress) {
        this.listener = listener;
        this.showProgress = showProgress;
    }

    public ResponseObserver(BaseContract.BaseView listener, View view, boolean showProgress) {
        this.listener = listener;
        this.view = view;
        this.showProgress = showProgress;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Lets the listener's RxManager cancel the request along with its screen. onStart runs on
        // subscribe, before anything is emitted.
        if (listener != null && listener.getRxManager() != null)
            listener.getRxManager().addSubscription(this);
        if (view != null)
            view.setClickable(false);
        showProgressDialog();
    }

    @Override
    public void onNext(HooinResponse<T> response) {
        handleResponse(response);
    }

    public void handleResponse(HooinResponse<T> hooinResponse) {
        // Only the data field reaches the subclass. The envelope's error part is used only on the
        // error path.
        onData(hooinResponse.getData());
    }


    @Override
    public void onComplete() {
        finishRequest();
    }

    @Override
    public void onError(Throwable e) {
        // Runs first so the view and dialog are restored on every error path, including the early
        // 401 return.
        finishRequest();

        if (e instanceof HttpException) {
            //解析服务器返回的错误信息
            Response response = ((HttpException) e).response();
            try {
                // The body is read before the status check, so a 401 consumes it too. An
                // IOException while reading skips both the redirect and the parsing.
                String errorBody = response.errorBody().string().trim();
                // A 401 opens LoginActivity with request code 99 and returns before parsing and
                // the toast. Without a listener there is no screen to open it from.
                if (listener != null && response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    Intent intent = new Intent(listener.getBaseActivity(), LoginActivity.class);
                    listener.getBaseActivity().startActivityForResult(intent, 99);
                    return;
                }
                // On success, the parsed server error replaces the HttpException for the toast
                // below. On failure, it stays.
                ResponseException responseException = parseError(errorBody);
                if (responseException != null)
                    e = responseException;
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // With the default logError returning false, a ResponseException with a non-empty message
        // is toasted. A subclass returning true handles it itself.
        if (!logError(e) && e instanceof ResponseException) {
                ResponseException exception = (ResponseException) e;
                String errorMessage = exception.getResponse().getError().getMessage();
                if (!TextUtils.isEmpty(errorMessage)) {
                    if (listener != null)
                        listener.showToast(errorMessage);
                }
        }
    }

    private ResponseException parseError(String content) {
        try {
        return new ResponseException(JsonUtils.fromJson(content, HooinResponse.class));
        } catch (Exception e) {
            return null;
        }
    }

    protected void showProgressDialog() {
        // The dialog is built only when a constructor set showProgress and a listener exists, in
        // the device's default light theme.
        if (showProgress) {
            if (listener != null) {
                progressDialog = new ProgressDialog(listener.getBaseActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                progressDialog.setTitle("提示");
                progressDialog.setMessage("正在玩命请求中...");
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(false);
                progressDialog.show();
            }
        }
    }


    /**
     * Logs the exception's class name, then its message, each in its own banner, and only when a
     * message exists.
     */
    protected boolean logError(Throwable error) {
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            AppUtils.logMessage(error.getClass().getName());
            AppUtils.logMessage(error.getMessage());
        }
        return false;
    }

    protected void finishRequest() {
        if (view != null)
            view.setClickable(true);
        if (progressDialog != null)
            progressDialog.dismiss();
        // With a manager, its removeSubscription takes over. Otherwise the subscriber disposes
        // itself, which cancels the upstream.
        if (listener != null && listener.getRxManager() != null)
            listener.getRxManager().removeSubscription(this);
        else
            dispose();
    }

    protected abstract void onData(T data);
}
