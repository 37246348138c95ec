// Stand-in for Google Sign-In (not served): an already finished Task, so that the stand-in needs nothing
// from play-services-basement (which the served Tasks.forResult would call).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

final class DoneTask<T> extends Task<T> {
    private final T result;
    private final Exception error;

    DoneTask(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    @Override public boolean isComplete() { return true; }
    @Override public boolean isSuccessful() { return error == null; }
    @Override public boolean isCanceled() { return false; }
    @Override public Exception getException() { return error; }

    @Override
    public T getResult() {
        if (error != null) throw new RuntimeExecutionException(error);
        return result;
    }

    @Override
    public <X extends Throwable> T getResult(Class<X> type) throws X {
        if (type.isInstance(error)) throw type.cast(error);
        return getResult();
    }

    @Override
    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> l) {
        if (error == null) l.onSuccess(result);
        return this;
    }

    @Override public Task<T> addOnSuccessListener(Executor e, OnSuccessListener<? super T> l) { return addOnSuccessListener(l); }
    @Override public Task<T> addOnSuccessListener(Activity a, OnSuccessListener<? super T> l) { return addOnSuccessListener(l); }

    @Override
    public Task<T> addOnFailureListener(OnFailureListener l) {
        if (error != null) l.onFailure(error);
        return this;
    }

    @Override public Task<T> addOnFailureListener(Executor e, OnFailureListener l) { return addOnFailureListener(l); }
    @Override public Task<T> addOnFailureListener(Activity a, OnFailureListener l) { return addOnFailureListener(l); }

    @Override
    public Task<T> addOnCompleteListener(OnCompleteListener<T> l) {
        l.onComplete(this);
        return this;
    }

    @Override public Task<T> addOnCompleteListener(Activity a, OnCompleteListener<T> l) { return addOnCompleteListener(l); }
}
