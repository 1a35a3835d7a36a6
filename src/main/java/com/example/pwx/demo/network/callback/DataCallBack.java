package com.example.pwx.demo.network.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback split into onSuccess and onError. A successful response with a body goes to
 * onSuccess. A response that is not successful or has no body goes to onError with its code and
 * message, and a request that gets no response (no connection, timeout, unreadable body) goes to
 * onError with the exception's message.
 */
public abstract class DataCallBack<T> implements Callback<T> {

    public abstract void onSuccess(Call<T> call, Response<T> response);

    public abstract void onError(String message);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(call, response);
        } else {
            onError(response.code() + " " + response.message());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(t.getMessage());
    }
}
