// Stand-in for the blankj RxBus: subscribers register callbacks, untagged or under a tag, and each
// posted event reaches the callbacks of the same tag whose event type matches, on the main thread.
package com.blankj.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RxBus {
    private static volatile RxBus instance;

    private final List<Subscription> subscriptions = new ArrayList<>();

    public static RxBus getDefault() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public abstract static class Callback<T> {
        public abstract void onEvent(T t);
    }

    private static final class Subscription {
        final Object subscriber;
        final String tag;
        final Class<?> type;
        final Callback<Object> callback;

        Subscription(Object subscriber, String tag, Class<?> type, Callback<Object> callback) {
            this.subscriber = subscriber;
            this.tag = tag;
            this.type = type;
            this.callback = callback;
        }
    }

    public <T> void subscribe(Object subscriber, Callback<T> callback) {
        subscribe(subscriber, "", callback);
    }

    @SuppressWarnings("unchecked")
    public <T> void subscribe(Object subscriber, String tag, Callback<T> callback) {
        Subscription subscription = new Subscription(subscriber, tag == null ? "" : tag,
                eventType(callback), (Callback<Object>) callback);
        synchronized (subscriptions) {
            subscriptions.add(subscription);
        }
    }

    public void post(Object event) {
        post(event, "");
    }

    public void post(Object event, String tag) {
        String eventTag = tag == null ? "" : tag;
        List<Subscription> targets = new ArrayList<>();
        synchronized (subscriptions) {
            for (Subscription subscription : subscriptions) {
                if (subscription.tag.equals(eventTag) && subscription.type.isInstance(event)) {
                    targets.add(subscription);
                }
            }
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        for (Subscription subscription : targets) {
            mainHandler.post(() -> {
                boolean registered;
                synchronized (subscriptions) {
                    registered = subscriptions.contains(subscription);
                }
                // Skipped when the subscriber unregistered before delivery.
                if (registered) {
                    subscription.callback.onEvent(event);
                }
            });
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscriptions) {
            for (int i = subscriptions.size() - 1; i >= 0; i--) {
                if (subscriptions.get(i).subscriber == subscriber) {
                    subscriptions.remove(i);
                }
            }
        }
    }

    /** The event type a callback was declared for (Callback<String> gets String), else Object. */
    private static Class<?> eventType(Callback<?> callback) {
        Type type = callback.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (argument instanceof ParameterizedType) {
                argument = ((ParameterizedType) argument).getRawType();
            }
            if (argument instanceof Class) {
                return (Class<?>) argument;
            }
        }
        return Object.class;
    }
}
