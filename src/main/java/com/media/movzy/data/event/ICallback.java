/*
 * A Retrofit Callback that passes the current wall-clock time to an optional listener on both
 * success and failure.
 */
package com.media.movzy.data.event;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ICallback<T> implements Callback<T> {
    private OnGetResponseTime listener;
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if(listener != null){
            // The value passed is the time at which the callback ran, not how long the request
            // took.
            listener.onResponseTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if(listener != null){
            listener.onResponseTime(System.currentTimeMillis());
        }
    }

    public void setListener(OnGetResponseTime listener) {
        this.listener = listener;
    }

    public interface OnGetResponseTime {
        void onResponseTime(long time);
    }
}
