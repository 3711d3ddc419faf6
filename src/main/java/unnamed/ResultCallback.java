package unnamed;

import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.rest.model.Result;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback of the older stack. It unwraps the {@link Result} wrapper: a successful call
 * whose body says success goes to {@link #onSuccess}; a body that says otherwise, an HTTP error or
 * a failed call goes to the failure hooks with an {@link ErrorType}. Callers override either
 * {@link #onFailure(ErrorType)} or {@link #onError(ErrorType)}; both are called.
 */
public abstract class ResultCallback<T> implements Callback<Result<T>> {

    public abstract void onSuccess(Result<T> result, T data);

    public void onFailure(ErrorType errorType) {
    }

    public void onError(ErrorType errorType) {
    }

    @Override
    public void onResponse(Call<Result<T>> call, Response<Result<T>> response) {
        Result<T> body = response.body();
        if (response.isSuccessful() && body != null) {
            if (body.success) {
                onSuccess(body, body.data);
                return;
            }
            fail(new ErrorType(body.code, body.message));
        } else {
            fail(new ErrorType(ErrorType.NETWORK_REQUEST_ERROR, "请求失败(" + response.code() + ")"));
        }
    }

    @Override
    public void onFailure(Call<Result<T>> call, Throwable t) {
        fail(new ErrorType(ErrorType.NETWORK_ERROR, "网络连接失败，请检查网络"));
    }

    private void fail(ErrorType errorType) {
        onFailure(errorType);
        onError(errorType);
    }
}
