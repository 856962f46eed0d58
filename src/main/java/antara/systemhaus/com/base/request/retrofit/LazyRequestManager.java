/*
 * Keeps the LiveData a screen observes to show or hide its progress, together with the consumers
 * used by default when a request returns an error message or fails with a throwable. Both
 * consumers stay null until their setters are called.
 */
package antara.systemhaus.com.base.request.retrofit;

import android.arch.lifecycle.MutableLiveData;

/**
 * Holds a screen's progress flag and the default actions for request errors and failures.
 */
public class LazyRequestManager {

    private final MutableLiveData<Boolean> showProgress;

    private LazyCall.Consumer<String> defaultOnErrorAction;

    private LazyCall.Consumer<Throwable> defaultOnFailureAction;

    public LazyRequestManager(MutableLiveData<Boolean> showProgress) {
        this.showProgress = showProgress;
    }

    public void setDefaultOnErrorAction(LazyCall.Consumer<String> defaultOnErrorAction) {
        this.defaultOnErrorAction = defaultOnErrorAction;
    }

    public void setDefaultOnFailureAction(LazyCall.Consumer<Throwable> defaultOnFailureAction) {
        this.defaultOnFailureAction = defaultOnFailureAction;
    }
}
