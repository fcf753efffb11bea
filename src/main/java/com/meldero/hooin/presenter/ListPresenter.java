/*
 * Generic base for paged list screens. The constructor reads the subclass's second type argument
 * to pick one of nine list kinds. loadMore uses that kind to call the matching API endpoint, with
 * an offset and page size computed from the page counter. Each kind's observer stores the server
 * total, then either replaces the view's items on page 1 or appends them, passing whether the last
 * page has been reached. Failures go through onError, which rolls the counter back when a later
 * page fails.
 */
package com.meldero.hooin.presenter;

import com.meldero.hooin.contract.ListContract;
import com.meldero.hooin.http.HooinResponseArray;
import com.meldero.hooin.http.ResponseTransformer;
import com.meldero.hooin.http.response_bean.BalanceInfo;
import com.meldero.hooin.http.response_bean.CashRecord;
import com.meldero.hooin.http.response_bean.EnvelopeComment;
import com.meldero.hooin.http.response_bean.EnvelopeReceiver;
import com.meldero.hooin.http.response_bean.FavoriteEnvelope;
import com.meldero.hooin.http.response_bean.FunnyComment;
import com.meldero.hooin.http.response_bean.FunnyInfo;
import com.meldero.hooin.http.response_bean.MyPublishedEnvelope;
import com.meldero.hooin.http.response_bean.MyReceivedEnvelope;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.ArrayResponseObserver;

import java.lang.reflect.ParameterizedType;
import java.util.List;

/**
 * V is bound to a list view of T, so showItems and appendItems accept this presenter's item lists.
 */
public abstract class ListPresenter<V extends ListContract.View2<T>, T> extends BasePresenter<V> implements ListContract.Presenter {

    /**
     * -1 means no known list kind; loadMore then only logs a message.
     */
    private int type = -1;
    /**
     * Total item count from the most recent successful response. It is 0 until one arrives, which
     * makes isLastPage true at any page.
     */
    private int total;
    /**
     * 1-based number of the page last requested. It is 0 before the first load and between
     * refresh's reset and loadMore's increment.
     */
    private int page;
    /**
     * Items per request; with 10, page 3 asks for offset 20.
     */
    private int pageSize = 10;
    /**
     * Item type taken from the subclass's extends clause and compared by identity against the
     * known item classes.
     */
    private Class<T> itemClass;

    public ListPresenter(V view) {
        super(view);
        // The type arguments come from the concrete class's direct superclass declaration. For
        // BalancePresenter that is ListPresenter<BalanceContract.View2, BalanceInfo>, so index 1
        // is T and index 0 is V.
        ParameterizedType pt = (ParameterizedType) this.getClass().getGenericSuperclass();
        // If the item class matches none of the nine classes below, type stays -1.
        if (pt != null) {
            //noinspection unchecked
            itemClass = (Class<T>) pt.getActualTypeArguments()[1];
            // These numbers must match the case labels in loadMore.
            if (BalanceInfo.class == itemClass)
                type = 0;
            else if (EnvelopeComment.class == itemClass)
                type = 1;
            else if (MyReceivedEnvelope.class == itemClass)
                type = 2;
            else if (MyPublishedEnvelope.class == itemClass)
                type = 3;
            else if (EnvelopeReceiver.class == itemClass)
                type = 4;
            else if (FavoriteEnvelope.class == itemClass)
                type = 5;
            else if (CashRecord.class == itemClass)
                type = 6;
            else if (FunnyInfo.class == itemClass)
                type = 7;
            else if (FunnyComment.class == itemClass)
                type = 8;
        }
    }

    /**
     * Loads from the first page. Setting page to 0 lets the increment in loadMore make it
     * 1, which the callbacks treat as a refresh.
     */
    @Override
    public void refresh(String... data) {
        page = 0;
        loadMore(data);
    }

    @Override
    public void loadMore(String... data) {
        // The counter is advanced before the request so getOffset and the callbacks see the page
        // being loaded. After page 2 has loaded, the next call makes page 3 at offset 20.
        page++;
        // Cases 1 and 4 read data[0], and case 8 reads one or two strings, so callers must pass
        // them for those kinds.
        switch (type) {
            case 0:
                ResponseTransformer.subscribeArray(getApi().getAccountMoneyLogs(getOffset(), getPageSize()), balanceCallback());
                break;
            case 1:
                ResponseTransformer.subscribeArray(getApi().getEnvelopeComments(data[0], getOffset(), getPageSize()), envelopeCommentCallback());
                break;
            case 2:
                ResponseTransformer.subscribeArray(getApi().getReceivedEnvelopes(getOffset(), getPageSize()), receivedEnvelopeCallback());
                break;
            case 3:
                ResponseTransformer.subscribeArray(getApi().getPublishedEnvelopes(getOffset(), getPageSize()), publishedEnvelopeCallback());
                break;
            case 4:
                ResponseTransformer.subscribeArray(getApi().getEnvelopeReceivers(data[0], getOffset(), getPageSize()), envelopeReceiverCallback());
                break;
            case 5:
                ResponseTransformer.subscribeArray(getApi().getFavoriteEnvelopes(getOffset(), getPageSize()), favoriteEnvelopeCallback());
                break;
            case 6:
                ResponseTransformer.subscribeArray(getApi().getCashRecords(getOffset(), getPageSize()), cashRecordCallback());
                break;
            case 7:
                ResponseTransformer.subscribeArray(getApi().getFunnyList(getOffset(), getPageSize()), funnyInfoCallback());
                break;
            case 8:
                // With two strings both are sent. With one string, the second argument is sent as
                // an empty string. With none or more than two, no request is sent and no callback
                // runs.
                if (data.length == 2) {
                    ResponseTransformer.subscribeArray(getApi().getFunnyComments(data[0], data[1], getOffset(), getPageSize()), funnyCommentCallback());
                } else if (data.length == 1) {
                    ResponseTransformer.subscribeArray(getApi().getFunnyComments(data[0], "", getOffset(), getPageSize()), funnyCommentCallback());
                }
                break;
            default:
                // For type -1 only a log message results, and the view gets no callback.
                AppUtils.logMessage("未知类型");
                break;
        }
    }

    /**
     * Each of the nine factories builds an observer with the same logic for one item class; they
     * differ only in the generic type.
     */
    private ArrayResponseObserver<BalanceInfo> balanceCallback() {
        return new ArrayResponseObserver<BalanceInfo>(view) {
            @Override
            protected void onData(HooinResponseArray.DataBean<BalanceInfo> bean) {
                // total must be stored before isLastPage() runs, because isLastPage() reads it.
                total = bean.getTotal();
                // page 1 means a first load or a refresh, so the view's list is replaced; any
                // later page is appended.
                if (page == 1)
                    view.showItems((List<T>) bean.getItems(), isLastPage());
                else
                    view.appendItems((List<T>) bean.getItems(), isLastPage());
            }

            @Override
            protected boolean logError(Throwable throwable) {
                // onError runs first. The observer's default handling runs only if the view did
                // not handle the error, because || short-circuits.
                return ListPresenter.this.onError(throwable) || super.logError(throwable);
            }
        };
    }

    @SuppressWarnings("WeakerAccess")
    protected ArrayResponseObserver<CashRecord> cashRecordCallback() {
        return new ArrayResponseObserver<CashRecord>(view) {
            @Override
            protected void onData(HooinResponseArray.DataBean<CashRecord> bean) {
                // The unchecked List<T> casts hold because type was chosen from T itself, so this
                // callback is only used when T is CashRecord.
                total = bean.getTotal();
                if (page == 1)
                    view.showItems((List<T>) bean.getItems(), isLastPage());
                else
                    view.appendItems((List<T>) bean.getItems(), isLastPage());
            }

            @Override
            protected boolean logError(Throwable throwable) {
                return ListPresenter.this.onError(throwable) || super.logError(throwable);
            }
        };
    }

    @SuppressWarnings("WeakerAccess")
    protected ArrayResponseObserver<MyPublishedEnvelope> publishedEnvelopeCallback() {
        return new ArrayResponseObserver<MyPublishedEnvelope>(view) {
            @Override
            protected void onData(HooinResponseArray.DataBean<MyPublishedEnvelope> bean) {
                total = bean.getTotal();
                if (page == 1)
                    view.showItems((List<T>) bean.getItems(), isLastPage());
                else
                    view.appendItems((List<T>) bean.getItems(), isLastPage());
            }

            @Override
            protected boolean logError(Throwable throwable) {
                return ListPresenter.this.onError(throwable) || super.logError(throwable);
            }
        };
    }

    @SuppressWarnings("WeakerAccess")
    protected ArrayResponseObserver<MyReceivedEnvelope> receivedEnvelopeCallback() {
        return new ArrayResponseObserver<MyReceivedEnvelope>(view) {
            @Override
            protected void onData(HooinResponseArray.DataBean<MyReceivedEnvelope> bean) {
                total = bean.getTotal();
                if (page == 1)
                    view.showItems((List<T>) bean.getItems(), isLastPage());
                else
                    view.appendItems((List<T>) bean.getItems(), isLastPage());
            }

            @Override
            protected boolean logError(Throwable throwable) {
                return ListPresenter.this.onError(throwable) || super.logError(throwable);
            }
        };
    }

    @SuppressWarnings("WeakerAccess")
    protected ArrayResponseObserver<EnvelopeReceiver> envelopeReceiverCallback() {
        return new ArrayResponseObserver<EnvelopeReceiver>(view) {
            @Override
            protected void onData(HooinResponseArray.DataBean<EnvelopeReceiver> bean) {
                total = bean.getTotal();
                if (page == 1)
                    view.showItems((List<T>) bean.getItems(), isLastPage());
                else
                    view.appendItems((List<T>) bean.getItems(), isLastPage());
            }

            @Override
            protected boolean logError(Throwable throwable) {
                return ListPresenter.this.onError(throwable) || super.logError(throwable);
            }
        };
    }

    @SuppressWarnings("WeakerAccess")
    protected ArrayResponseObserver<EnvelopeComment> envelopeCommentCallback() {
        return new ArrayResponseObserver<EnvelopeComment>(view) {
            @Override
            protected void onData(HooinResponseArray.DataBean<EnvelopeComment> bean) {
                total = bean.getTotal();
                if (page == 1)
                    view.showItems((List<T>) bean.getItems(), isLastPage());
                else
                    view.appendItems((List<T>) bean.getItems(), isLastPage());
            }

            @Override
            protected boolean logError(Throwable throwable) {
                return ListPresenter.this.onError(throwable) || super.logError(throwable);
            }
        };
    }

    @SuppressWarnings("WeakerAccess")
    protected ArrayResponseObserver<FavoriteEnvelope> favoriteEnvelopeCallback() {
        return new ArrayResponseObserver<FavoriteEnvelope>(view) {
            @Override
            protected void onData(HooinResponseArray.DataBean<FavoriteEnvelope> bean) {
                total = bean.getTotal();
                if (page == 1)
                    view.showItems((List<T>) bean.getItems(), isLastPage());
                else
                    view.appendItems((List<T>) bean.getItems(), isLastPage());
            }

            @Override
            protected boolean logError(Throwable throwable) {
                return ListPresenter.this.onError(throwable) || super.logError(throwable);
            }
        };
    }

    @SuppressWarnings("WeakerAccess")
    protected ArrayResponseObserver<FunnyInfo> funnyInfoCallback() {
        return new ArrayResponseObserver<FunnyInfo>(view) {
            @Override
            protected void onData(HooinResponseArray.DataBean<FunnyInfo> bean) {
                total = bean.getTotal();
                if (page == 1)
                    view.showItems((List<T>) bean.getItems(), isLastPage());
                else
                    view.appendItems((List<T>) bean.getItems(), isLastPage());
            }

            @Override
            protected boolean logError(Throwable throwable) {
                return ListPresenter.this.onError(throwable) || super.logError(throwable);
            }
        };
    }

    @SuppressWarnings("WeakerAccess")
    protected ArrayResponseObserver<FunnyComment> funnyCommentCallback() {
        return new ArrayResponseObserver<FunnyComment>(view) {
            @Override
            protected void onData(HooinResponseArray.DataBean<FunnyComment> bean) {
                total = bean.getTotal();
                if (page == 1)
                    view.showItems((List<T>) bean.getItems(), isLastPage());
                else
                    view.appendItems((List<T>) bean.getItems(), isLastPage());
            }

            @Override
            protected boolean logError(Throwable throwable) {
                return ListPresenter.this.onError(throwable) || super.logError(throwable);
            }
        };
    }

    /**
     * Returns the item total from the last response.
     */
    @Override
    public int getTotal() {
        return total;
    }

    /**
     * First-page failures and load-more failures go to different view handlers. The result says
     * whether the view handled the error. A failed page is not counted, so the next loadMore asks
     * for it again.
     */
    private boolean onError(Throwable throwable) {
        // A first-page failure does not roll the counter back. A retry through refresh resets it
        // to 0 first anyway.
        if (page == 1)
            return view.handleError(throwable);
        // If page 3 fails, page returns to 2, so the next loadMore asks for page 3 again at offset
        // 20.
        page--;
        return view.handleLoadError(throwable);
    }

    protected boolean isLastPage() {
        // With a total of 25 and page size 10, page 2 gives 20 < 25, so it is not the last page;
        // page 3 gives 30 >= 25, so it is.
        return page * pageSize >= total;
    }

    private int getPageSize() {
        return pageSize;
    }

    private int getOffset() {
        // Converts the 1-based page to a 0-based item offset: page 1 gives 0, page 4 gives 30.
        return (page - 1) * pageSize;
    }
}
