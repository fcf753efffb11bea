/*
 * Connects activities and fragments to the default RxBus for String events. Each subscribe
 * registers two callbacks, one untagged and one tagged "RX_BUS", and both forward to onEvent, so a
 * subscriber receives strings sent through post, postEvent or postTagged.
 */
package com.meldero.hooin.util;

import com.blankj.rxbus.RxBus;
import com.meldero.hooin.view.BaseActivity;
import com.meldero.hooin.view.fragment.BaseFragment;

public class RxBusHelper {


    public static void subscribe(final BaseActivity activity) {
        RxBus.getDefault().subscribe(activity, new RxBus.Callback<String>() {
            @Override
            public void onEvent(String o) {
                activity.onEvent(o);
            }
        });
        RxBus.getDefault().subscribe(activity, "RX_BUS", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String o) {
                activity.onEvent(o);
            }
        });
    }


    /**
     * Behaves the same as postEvent: the event is untagged, so it reaches each subscriber's
     * untagged callback.
     */
    public static void post(String event) {
        RxBus.getDefault().post(event);
    }

    public static void unsubscribe(BaseActivity activity) {
        // Pairs with subscribe; unregister takes the subscriber itself, not a single callback, so
        // the bus stops delivering to this activity.
        RxBus.getDefault().unregister(activity);
    }

    public static void subscribe(final BaseFragment fragment) {
        RxBus.getDefault().subscribe(fragment, new RxBus.Callback<String>() {
            @Override
            public void onEvent(String o) {
                fragment.onEvent(o);
            }
        });
        RxBus.getDefault().subscribe(fragment, "RX_BUS", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String o) {
                fragment.onEvent(o);
            }
        });
    }

    public static void postEvent(String event) {
        RxBus.getDefault().post(event);
    }

    /**
     * Posts the string with the "RX_BUS" tag.
     */
    public static void postTagged(String event) {
        RxBus.getDefault().post(event, "RX_BUS");
    }

    public static void unsubscribe(BaseFragment fragment) {
        RxBus.getDefault().unregister(fragment);
    }


}
