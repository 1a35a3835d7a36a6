package com.example.pwx.demo.network.callback;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback split into onSuccess and onError, both run on the main thread because callers
 * update the conversation list, speak and show toasts from them. Every response that arrives,
 * non-2xx ones included, goes to onSuccess, which checks response.isSuccessful() or the body
 * itself. A request that gets no response (no connection, timeout, unreadable body) goes to
 * onError with the exception's message.
 */
public abstract class DataCallBack<T> implements Callback<T> {

    public abstract void onSuccess(Call<T> call, Response<T> response);

    public abstract void onError(String message);

    @Override
    public void onResponse(final Call<T> call, final Response<T> response) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onSuccess(call, response);
            }
        });
    }

    @Override
    public void onFailure(Call<T> call, final Throwable t) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onError(t.getMessage());
            }
        });
    }

    /**
     * Retrofit already calls back on the main thread on a device; elsewhere the call comes from
     * OkHttp's thread and is posted to the main looper.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
