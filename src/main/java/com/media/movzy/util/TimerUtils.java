/*
 * Runs RxJava 2 timers whose tick values reach a TickCallback on the Android main thread: a single
 * delayed tick, a set number of repeats, and an endless interval. Each timer claims the static
 * disposable handle in onSubscribe, so cancelTimer only ever stops the most recent timer, and
 * callers must call it to stop the endless one.
 */
package com.media.movzy.util;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * One static handle is shared by all three timers. Each new timer stops the one that held the
 * handle before it, so no timer, not even the endless one from startDelayedTimer, runs on where
 * cancelTimer can't reach it.
 */
public class TimerUtils {
    private static Disposable disposable;

    /**
     * time is in milliseconds. Each emitted value goes to callback. Completion or error calls
     * cancelTimer while this is still the latest timer.
     */
    public static void startTimer(long time, final TickCallback callback) {
        // Example: startTimer(3000, cb) calls cb.doNext(0) once, three seconds later, and then
        // completes.
        Observable
                .timer(time, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    private Disposable self;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        self = d;
                        // The old handle is disposed before the new one is stored. Reversing the
                        // two lines would dispose the timer just started.
                        cancelTimer();
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Object aLong) {
                        handleTick((Long) aLong);
                    }

                    public void handleTick(@NonNull Long aLong) {
                        if (callback != null) {
                            callback.doNext(aLong);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Comparing with self keeps an older timer that finishes from cancelling a
                        // newer timer that holds the handle.
                        if (disposable == self) {
                            cancelTimer();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (disposable == self) {
                            cancelTimer();
                        }
                    }
                });
    }


    /**
     * times is widened to long. Each value goes to callback, and completion or error calls
     * cancelTimer while this is still the latest timer.
     */
    public static void startRepeatingTimer(long time, int times, final TickCallback callback) {
        // Example: time 1000 and times 5 give ticks 0 to 4, one second apart, then completion.
        // times 0 completes with no tick, and a negative value makes take throw
        // IllegalArgumentException before any subscription.
        Observable
                .interval(time, TimeUnit.MILLISECONDS)
                .take((long) times)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    private Disposable self;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        self = d;
                        cancelTimer();
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Object aLong) {
                        handleTick((Long) aLong);
                    }

                    public void handleTick(@NonNull Long aLong) {
                        if (callback != null) {
                            callback.doNext(aLong);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (disposable == self) {
                            cancelTimer();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (disposable == self) {
                            cancelTimer();
                        }
                    }
                });
    }

    /**
     * This emits 0, 1, 2 and so on every time milliseconds, starting after the first interval,
     * with no end. Errors and completion are ignored, so only cancelTimer or a later timer stops
     * it.
     */
    public static void startDelayedTimer(long time, final TickCallback callback) {
        Observable
                .interval(time, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        cancelTimer();
                        disposable = d;
                    }
                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onNext(@NonNull Object aLong) {
                        handleTick((Long) aLong);
                    }

                    public void handleTick(@NonNull Long aLong) {
                        if (callback != null) {
                            callback.doNext(aLong);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }


                });
    }
    public static void cancelTimer() {
        // The handle is not cleared after disposal, so further calls find it disposed and do
        // nothing.
        if (disposable!=null&&!disposable.isDisposed()) {
            disposable.dispose();
            DebugLog.log("====定时器取消======");
        }
    }

    public interface TickCallback {
        void doNext(long time);
    }
}
