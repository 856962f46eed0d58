/*
 * LiveData observer that unwraps RequestResult values. On an error it shows a Notification with
 * the message and then calls onError, which does nothing unless a subclass overrides it. Any other
 * value, including null, goes to onValueChanged as the unwrapped result. onChanged is final, so
 * subclasses only supply these hooks.
 */
package antara.systemhaus.com.base.request.retrofit;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.Nullable;

import antara.systemhaus.com.base.component.Notification;

public abstract class RequestResultObserver<T> implements Observer<RequestResult<T>> {

    protected final Context context;

    public RequestResultObserver(Context context) {
        this.context = context;
    }

    @Override
    public final void onChanged(@Nullable RequestResult<T> requestResult) {
        if (requestResult != null && requestResult.isError()) {
            new Notification(context).show(requestResult.getErrorMessage());
            onError(requestResult.getErrorMessage());
        } else {
            // A null RequestResult is not treated as an error; onValueChanged receives null.
            onValueChanged(requestResult != null ? requestResult.getResult() : null);
        }
    }

    protected void onError(String error) {

    }

    protected abstract void onValueChanged(@Nullable T result);
}
