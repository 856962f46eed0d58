/*
 * Wraps a Retrofit Call with optional hooks that are set fluently before execute. beforeExecute
 * runs on the calling thread. The enqueued callback then routes each outcome to onResponse,
 * onErrorAction or onFailure, and afterExecute runs in a finally block for every outcome. Bodies
 * that are RequestResult are checked for an application-level error even when the HTTP status is a
 * success.
 */
package antara.systemhaus.com.base.request.retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LazyCall<Result> {
    private final Call<Result> call;

    private Runnable beforeExecute;

    private Runnable afterExecute;

    private Consumer<Result> onResponse;

    private Consumer<Throwable> onFailure;

    private Consumer<String> onErrorAction;

    public LazyCall(Call<Result> call) {
        this.call = call;
    }

    public LazyCall<Result> beforeExecute(Runnable beforeExecute) {
        this.beforeExecute = beforeExecute;
        return this;
    }

    public LazyCall<Result> onResponse(Consumer<Result> onResponse) {
        this.onResponse = onResponse;
        return this;
    }

    public LazyCall<Result> onFailure(Consumer<Throwable> onFailure) {
        this.onFailure = onFailure;
        return this;
    }

    public LazyCall<Result> afterExecute(Runnable afterExecute) {
        this.afterExecute = afterExecute;
        return this;
    }

    public LazyCall onError(Consumer<String> onErrorAction) {
        this.onErrorAction = onErrorAction;
        return this;
    }

    /**
     * Retrofit allows enqueue only once per Call, so a second execute on the same LazyCall throws
     * IllegalStateException.
     */
    public void execute() {
        if (beforeExecute != null) {
            beforeExecute.run();
        }

        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                try {
                    // A successful response with no onResponse set falls through to onErrorAction
                    // with the HTTP status message. With no onErrorAction set, only afterExecute runs.
                    if (response.isSuccessful() && onResponse != null) {

                        // A RequestResult body flagged isError goes to onErrorAction with its
                        // error message. So an HTTP 200 with isError true never reaches
                        // onResponse.
                        if (possuiMensagemErro(response)) {
                            if (onErrorAction != null) {
                                onErrorAction.accept(((RequestResult<Result>)response.body()).getErrorMessage());
                            }
                        } else {
                            onResponse.accept(response.body());
                        }

                    } else if (onErrorAction != null) {
                        // For a non-2xx status such as 404, response.message() is the HTTP reason
                        // phrase.
                        onErrorAction.accept(response.message());
                    }
                } finally {
                    // The finally block makes afterExecute run even when a consumer throws; the
                    // exception still propagates afterwards.
                    if (afterExecute != null) {
                        afterExecute.run();
                    }
                }
            }

            private boolean possuiMensagemErro(Response<Result> response) {
                // A null body fails instanceof, so onResponse receives null instead of an error.
                if (response.body() instanceof RequestResult) {
                    return ((RequestResult<Result>) response.body()).isError();
                }
                return false;
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                try {
                    // Retrofit routes transport errors and conversion exceptions here, not to
                    // onErrorAction.
                    if(onFailure != null) {
                        onFailure.accept(t);
                    }
                } finally {
                    if(afterExecute != null){
                        afterExecute.run();
                    }
                }
            }
        });
    }

    /**
     * Single-method callback used by every hook that receives a value, so anonymous classes or
     * lambdas can be passed.
     */
    public interface Consumer<T> {
        void accept(T t);
    }
}
