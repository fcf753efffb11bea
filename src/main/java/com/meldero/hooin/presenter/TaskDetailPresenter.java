/*
 * Runs the task detail screen, which also lists comments through ListPresenter. Construction
 * starts a countdown that keeps the receive button disabled for the configured number of seconds.
 * receiveEnvelope needs a device location and a login, then branches on the detail's how_to_get
 * value: an exam screen, a reach dialog with a screenshot, or a direct claim request. The direct
 * claim posts RobSuccess and opens the success screen. Pin and delete requests arrive as intent
 * extras and refresh the list for the view's envelope id when they succeed.
 */
package com.meldero.hooin.presenter;

import io.reactivex.Flowable;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.meldero.hooin.HooinApp;
import com.meldero.hooin.R;
import com.meldero.hooin.contract.EnvelopeCommentContract;
import com.meldero.hooin.http.ResponseTransformer;
import com.meldero.hooin.http.params.RobEnvelopeParams;
import com.meldero.hooin.http.response_bean.EnvelopeComment;
import com.meldero.hooin.http.response_bean.EnvelopeDetail;
import com.meldero.hooin.http.response_bean.IdInfo;
import com.meldero.hooin.http.response_bean.RobEnvelope;
import com.meldero.hooin.model.Share;
import com.meldero.hooin.model.event.RobSuccess;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.BaseObserver;
import com.meldero.hooin.util.ResponseObserver;
import com.meldero.hooin.view.DialogReachTaskActivity;
import com.meldero.hooin.view.RobEnvelopeSuccessActivity;
import com.meldero.hooin.view.TaskDetailExamActivity;

import java.util.concurrent.TimeUnit;

/**
 * Presenter for task detail: wait countdown, claiming by how_to_get type, favorites, and pin or delete
 * actions from an intent.
 */
public class TaskDetailPresenter extends ListPresenter<EnvelopeCommentContract.View2, EnvelopeComment>
        implements EnvelopeCommentContract.Presenter {
    public TaskDetailPresenter(EnvelopeCommentContract.View2 view) {
        super(view);
        startWaitCountdown();
    }

    private void startWaitCountdown() {
        // configInfo must be non-null. A zero or negative wait skips the countdown and enables
        // the receive button at once.
        if (HooinApp.configInfo.getSeconds_of_wating() <= 0) {
            view.setReceiveEnabled(true);
            view.setReceiveText(view.getBaseActivity().getString(R.string.task_detail_wait));
        } else {
            // interval emits 0, 1, 2 and so on once a second on the io scheduler. take limits it
            // to N ticks, and the ticks are handled on the main thread.
            Flowable.interval(1L, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io())
                    .take(HooinApp.configInfo.getSeconds_of_wating())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Long>(view.getRxManager()) {
                        @Override
                        protected void onData(Long data) {
                            // Seconds left after this tick. With N = 3, ticks 0, 1 and 2 give 2, 1
                            // and 0, so the last tick enables the button and shows the ready text.
                            long time = HooinApp.configInfo.getSeconds_of_wating() - data - 1;
                            if (time > 0) {
                                view.setReceiveText(view.getBaseActivity().getString(R.string.task_detail_wait_second, time));
                            } else {
                                view.setReceiveEnabled(true);
                                view.setReceiveText(view.getBaseActivity().getString(R.string.task_detail_wait));
                            }
                        }

                        @Override
                        protected void onStart() {
                            super.onStart();
                            view.setReceiveEnabled(false);
                            view.setReceiveText(view.getBaseActivity()
                                    .getString(R.string.task_detail_wait_second, HooinApp.configInfo.getSeconds_of_wating()));
                        }
                    });
        }
    }

    @Override
    public Spannable highlightCount(int resId, int range) {
        Spannable spannable = new SpannableString(view.getBaseActivity().getString(resId, range));
        spannable.setSpan(new ForegroundColorSpan(view.getBaseActivity().getResources().getColor(R.color.red)),
                2,
                String.valueOf(range).length() + 2,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
        return spannable;
    }

    @Override
    public void onCommentAction(Intent intent) {
        // A missing type extra reads as 0 and does nothing. Type 1 pins and type 2 deletes the
        // comment whose id is in the "id" extra; other values are ignored.
        final int type = intent.getIntExtra("type", 0);
        if (type == 0) {
            return;
        }
        String id = intent.getStringExtra("id");
        switch (type) {
            case 1: {
                pinComment(id);
                break;
            }
            case 2: {
                deleteComment(id);
                break;
            }
        }
    }

    @Override
    public void receiveEnvelope(final View progressView, final EnvelopeDetail detail) {
        if (HooinApp.tencentLocation == null) {
            view.showToast("没有位置信息");
            return;
        }
        // The coordinates are copied before the login step, from the location held at call time.
        final RobEnvelopeParams params = new RobEnvelopeParams();
        params.setLat(String.valueOf(HooinApp.tencentLocation.getLatitude()));
        params.setLng(String.valueOf(HooinApp.tencentLocation.getLongitude()));
        AppUtils.requireLogin(0, view.getBaseActivity(), new AppUtils.LoginCallback() {
            @Override
            public void loginSuccess() {
                // how_to_get must be non-null, since equals is called on it. The exam branch
                // passes params on to the next screen and finishes this one.
                if (detail.getHow_to_get().equals("exam")) {
                    Intent intent = new Intent(view.getBaseActivity(), TaskDetailExamActivity.class);
                    intent.putExtra("params", params);
                    intent.putExtra("data", detail);
                    intent.putExtra("share", buildShare(detail));
                    view.getBaseActivity().startActivity(intent);
                    view.getBaseActivity().finish();
                } else if (detail.getHow_to_get().equals("reach")) {
                    // The reach branch saves a fresh screenshot under appDir/shot and waits for a
                    // result with request code 5, keeping this screen open.
                    Intent intent = new Intent(view.getBaseActivity(), DialogReachTaskActivity.class);
                    intent.putExtra("data", detail);
                    intent.putExtra("shot", AppUtils.saveBitmap(view.captureShot(),
                            AppUtils.appDir + "/shot",
                            System.currentTimeMillis() + ".jpg"));
                    view.getBaseActivity().startActivityForResult(intent, 5);
                } else {
                    // Any other how_to_get value claims directly. RobSuccess is posted on the bus
                    // before the success screen opens and this one finishes.
                    ResponseTransformer.subscribe(
                            getApi().robEnvelope(detail.getId(), AppUtils.toMap(params)),
                            new ResponseObserver<RobEnvelope>(view, progressView, true) {
                                @Override
                                protected void onData(RobEnvelope data) {
                                    com.xinchao.rxtools.event.bus.RxBus.getDefault().post(new RobSuccess());

                                    Intent intent = new Intent(view.getBaseActivity(), RobEnvelopeSuccessActivity.class);
                                    intent.putExtra("data", data);
                                    intent.putExtra("share", buildShare(detail));
                                    view.getBaseActivity().startActivity(intent);
                                    view.getBaseActivity().finish();
                                }
                            });
                }
            }
        });
    }

    /**
     * Each call captures and saves a new screenshot file, named by the current time in
     * milliseconds, as the share image. The share path points to pages/topic/index with the
     * envelope id and from=share.
     */
    public Share buildShare(final EnvelopeDetail detail) {
        Share share = new Share();
        share.setTitle(detail.getTitle());
        share.setDescription(detail.getContent());
        share.setImageUrl(AppUtils.saveBitmap(view.captureShot(),
                AppUtils.appDir + "/shot",
                System.currentTimeMillis() + ".jpg"));
        share.setPath("pages/topic/index?id=" + detail.getId() + "&from=share");
        return share;
    }

    @Override
    public void toggleFavorite(final View progressView, final String envelopeId, final boolean isFavorite) {
        AppUtils.requireLogin(0, view.getBaseActivity(), new AppUtils.LoginCallback() {
            @Override
            public void loginSuccess() {
                // isFavorite is the current state: true removes the favorite and false adds it. On
                // success the view is set to the opposite state.
                ResponseTransformer.subscribe(isFavorite ? getApi().removeFavoriteEnvelope(envelopeId) : getApi().addFavoriteEnvelope(envelopeId),
                        new ResponseObserver<IdInfo>(view, progressView, true) {
                            @Override
                            protected void onData(IdInfo data) {
                                TaskDetailPresenter.this.view.setFavorite(!isFavorite);
                            }
                        });
            }
        });
    }

    /**
     * commentId comes from the intent through onCommentAction, while the envelope id is read from
     * the view.
     */
    private void pinComment(String commentId) {
        ResponseTransformer.subscribe(getApi().topComment(view.getEnvelopeId(), commentId),
                new ResponseObserver<IdInfo>(view.getBaseActivity(), true) {
                    @Override
                    protected void onData(IdInfo data) {
                        view.showToast("置顶成功");
                        // After success, view.getEnvelopeId() is passed again, as it was to topComment.
                        refresh(view.getEnvelopeId());
                    }
                });
    }

    private void deleteComment(String commentId) {
        ResponseTransformer.subscribe(getApi().deleteEnvelopeComment(view.getEnvelopeId(), commentId),
                new ResponseObserver<IdInfo>(view.getBaseActivity(), true) {
                    @Override
                    protected void onData(IdInfo data) {
                        view.showToast("删除成功");
                        // After success, view.getEnvelopeId() is passed again, as it was to
                        // deleteEnvelopeComment.
                        refresh(view.getEnvelopeId());
                    }
                });
    }

}
