/*
 * Holds one view reference and two subscription containers, one for RxJava 1 subscriptions and one
 * for RxJava 2 disposables, so a presenter can mix both libraries. Work is subscribed on the io
 * scheduler and delivered on the Android main thread. detachView drops the view and clears both
 * containers, so subclass callbacks that arrive late must check view for null.
 */
package com.media.movzy.mvp.presenter;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<V> {
    public V view;

    private io.reactivex.disposables.CompositeDisposable disposables;
    private CompositeSubscription subscriptions;

    /**
     * attachView runs here, so an onViewAttached override executes before the subclass constructor
     * body and sees the subclass's own fields still unset.
     */
    public BasePresenter(V view) {
        attachView(view);
    }

    public void attachView(V view) {
        this.view = view;
        onViewAttached();
    }

    public void detachView() {
        this.view = null;
        unsubscribeAll();
    }

    protected void onViewAttached() {
    }

    /**
     * clear rather than unsubscribe keeps both containers usable, so subscriptions added after a
     * detach are still registered and can be cleared again.
     */
    public void unsubscribeAll() {
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.clear();
        }
        if (disposables != null) {
            disposables.clear();
        }
    }

    public void subscribe2(Observable observable, Subscriber subscriber) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber));
    }

    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        disposables.add(disposable);
    }

    protected void addSubscription(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    public void bindDisposable(io.reactivex.disposables.Disposable disposable) {
        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * The subscription made here is not added to either container; the callers' callbacks guard on
     * view instead.
     */
    public <T> void execute(io.reactivex.Flowable<T> o, org.reactivestreams.Subscriber<T> c) {
        o.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(c);
    }
}
