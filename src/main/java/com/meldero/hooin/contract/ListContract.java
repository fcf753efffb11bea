package com.meldero.hooin.contract;

import java.util.List;

public interface ListContract {
    interface Presenter extends BaseContract.ApiProvider {
        void refresh(String... args);

        void loadMore(String... args);

        int getTotal();
    }

    /**
     * Both list callbacks pass noMore with each batch, so the view learns on every call whether
     * more pages may follow.
     */
    interface View2<T> extends BaseContract.BaseView {
        boolean handleError(Throwable e);

        boolean handleLoadError(Throwable e);

        void showItems(List<T> items, boolean noMore);

        void appendItems(List<T> items, boolean noMore);
    }
}
