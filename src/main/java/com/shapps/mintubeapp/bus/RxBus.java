package com.shapps.mintubeapp.bus;

import android.util.Log;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus on RxJava 1. Every posted object goes to all current subscribers of
 * toObservable(); getInstance() and getDefault() are the same bus.
 */
public class RxBus {
    private static final String TAG = "RxBus";
    private static final RxBus INSTANCE = new RxBus();
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public static RxBus getDefault() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public Observable<Object> toObservable() {
        return bus.asObservable();
    }

    /**
     * End subscriber for bus streams whose work is done in doOnNext: ignores items and logs an
     * error instead of letting it be rethrown. A new one is made on each call.
     */
    public static <T> Subscriber<T> defaultSubscriber() {
        return new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "bus subscriber error", e);
            }

            @Override
            public void onNext(T t) {
            }
        };
    }

    public static <T> Subscriber<T> defaultHandler() { return defaultSubscriber(); }
    public static <T> Subscriber<T> defaultErrorHandler() { return defaultSubscriber(); }
    public static <T> Subscriber<T> createSubscriber() { return defaultSubscriber(); }
    public static <T> Subscriber<T> defaultAction() { return defaultSubscriber(); }
    public static <T> Subscriber<T> ioScheduler() { return defaultSubscriber(); }
    public static <T> Subscriber<T> getDefaultScheduler() { return defaultSubscriber(); }
    public static <T> Subscriber<T> getScheduler() { return defaultSubscriber(); }
    public static <T> Subscriber<T> getSubscriber() { return defaultSubscriber(); }
    public static <T> Subscriber<T> getTag() { return defaultSubscriber(); }
}
