package com.media.movzy.mvp.presenter;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds one view plus the subscriptions made for it. view is public and becomes null after
 * detachView, so every callback must check it.
 */
public abstract class BasePresenter<V> {
    public V view;

    private io.reactivex.disposables.a disposables;
    private CompositeSubscription subscriptions;

    /**
     * Attaching here runs onViewAttached before any subclass field initializer or constructor
     * body.
     */
    public BasePresenter(V header) {
        attachView(header);
    }

    public void attachView(V header) {
        this.view = header;
        onViewAttached();
    }

    public void detachView() {
        // Cleared before unsubscribing, so a callback still arriving sees null.
        this.view = null;
        unsubscribeAll();
    }

    protected void onViewAttached() {
    }

    public void unsubscribeAll() {
        if (subscriptions != null && subscriptions.b()) {
            subscriptions.unsubscribe();
        }
        if (disposables != null) {
            disposables.a();
        }
    }

    public void subscribe2(Observable observable, Subscriber subscriber) {
        // Both containers are created lazily, and unsubscribeAll checks each for null.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.a(observable.d(Schedulers.io()).a(AndroidSchedulers.a()).b(subscriber));
    }

    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        if (disposables == null) {
            disposables = new io.reactivex.disposables.a();
        }
        disposables.a(disposable);
    }

    protected void addSubscription(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.a(subscription);
    }

    /**
     * Identical to addDisposable.
     */
    public void bindDisposable(io.reactivex.disposables.Disposable disposable) {
        if (disposables == null) {
            disposables = new io.reactivex.disposables.a();
        }
        disposables.a(disposable);
    }

    /**
     * Nothing is registered here, so detachView does not reach this subscription.
     */
    public <T> void execute(io.reactivex.i<T> o, org.c.c<T> c) {
        o.c(io.reactivex.f.a.b())
                .a(io.reactivex.a.b.a.a())
                .subscribe(c);
    }
}
