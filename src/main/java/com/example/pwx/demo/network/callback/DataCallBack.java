package com.example.pwx.demo.network.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback split into onSuccess and onError. Every response that arrives, non-2xx ones
 * included, goes to onSuccess, which checks response.isSuccessful() or the body itself. A request
 * that gets no response (no connection, timeout, unreadable body) goes to onError with the
 * exception's message.
 */
public abstract class DataCallBack<T> implements Callback<T> {

    public abstract void onSuccess(Call<T> call, Response<T> response);

    public abstract void onError(String message);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        onSuccess(call, response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(t.getMessage());
    }
}
