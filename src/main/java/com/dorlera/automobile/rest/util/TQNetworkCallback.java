package com.dorlera.automobile.rest.util;

import com.dorlera.automobile.commonbusiness.http.entity.ErrorType;
import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.commonbusiness.http.util.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for the encrypted API: on success the reply's data is decrypted with the session key
 * and parsed into a {@code clazz} (or a list of them), then onSuccess gets the Result and that
 * value. Failures (success = false, HTTP error, no connection, undecodable data) go to
 * onFail, whose default passes to onFailure and then onError, so a subclass overrides whichever
 * one it names.
 */
public abstract class TQNetworkCallback<T> implements Callback<Result<T>> {

    private final Class<?> clazz;
    private final boolean isList;

    public TQNetworkCallback(Class<?> clazz) {
        this(clazz, false);
    }

    public TQNetworkCallback(Class<?> clazz, boolean isList) {
        this.clazz = clazz;
        this.isList = isList;
    }

    public abstract void onSuccess(Result<T> result, T data);

    public void onFail(ErrorType errorType) {
        onFailure(errorType);
    }

    public void onFailure(ErrorType errorType) {
        onError(errorType);
    }

    public void onError(ErrorType errorType) {
    }

    @Override
    public void onResponse(Call<Result<T>> call, Response<Result<T>> response) {
        Result<T> body = response.body();
        if (!response.isSuccessful() || body == null) {
            onFail(ErrorType.Companion.getErrorType(ErrorType.Companion.getNETWORK_REQUEST_ERROR()));
            return;
        }
        if (!body.success) {
            onFail(new ErrorType(body.code, body.message));
            return;
        }
        T data;
        try {
            data = RestClient.decode(body, clazz, isList);
        } catch (RuntimeException e) {
            onFail(ErrorType.Companion.getErrorType(ErrorType.Companion.getNETWORK_ERROR()));
            return;
        }
        onSuccess(body, data);
    }

    @Override
    public void onFailure(Call<Result<T>> call, Throwable t) {
        onFail(ErrorType.Companion.getErrorType(ErrorType.Companion.getNETWORK_ERROR()));
    }
}
