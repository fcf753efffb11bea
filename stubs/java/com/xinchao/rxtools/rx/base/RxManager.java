// Stand-in for the private rxtools library's RxManager: the one interface through which screens keep
// track of their running subscriptions.
package com.xinchao.rxtools.rx.base;

import io.reactivex.disposables.Disposable;

public interface RxManager {

    void addSubscription(Disposable d);

    void removeSubscription(Disposable d);
}
