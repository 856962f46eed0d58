/*
 * Lighter base activity: it applies the saved locale, sets the subclass layout, hides the keyboard
 * and ties a progress LiveData to a request manager and an optional progress panel, then calls
 * initialize. Unlike ActionBarActivity, it does no action bar styling and sets no default error or
 * failure toasts on the manager.
 */
package antara.systemhaus.com.base.component;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import antara.systemhaus.com.base.R;
import antara.systemhaus.com.base.request.LazyPanelRequest;
import antara.systemhaus.com.base.request.retrofit.LazyRequestManager;
import antara.systemhaus.com.base.util.LanguageManager;
import antara.systemhaus.com.base.util.PreferencesManager;

import java.util.Locale;

public abstract class DefaultActivity extends AppCompatActivity {

    private LazyRequestManager requestManager;

    private MutableLiveData<Boolean> showProgress;

    private PreferencesManager preferencesManager = new PreferencesManager(this);

    private View layout;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved locale is applied before setContentView, so strings inflated from the layout
        // use that language.
        new LanguageManager().updateLocale(this, preferencesManager.getLocalePrefs());

        setContentView(getLayout());

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        showProgress = new MutableLiveData<>();
        showProgress.setValue(false);

        // The manager receives the LiveData that setupProgressView observes; no other shown code
        // in this class changes it.
        requestManager = new LazyRequestManager(showProgress);

        setupProgressView();

        initialize();
    }

    private void setupProgressView() {
        View progressView = getProgressView();
        View formView = getFormView();

        // Without a progress_view nothing observes the flag, and the screen never switches to a
        // progress state.
        if (progressView != null) {
            final LazyPanelRequest panelRequest = new LazyPanelRequest(this, progressView, formView);
            showProgress.observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean isShow) {
                    panelRequest.showProgress(isShow);
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Each configuration change applies Locale.getDefault(), not the preference read in
        // onCreate.
        newConfig.locale = Locale.getDefault();
        getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());
        super.onConfigurationChanged(newConfig);
    }

    public abstract int getLayout();

    protected abstract void initialize();

    public LazyRequestManager getRequestManager() {
        return requestManager;
    }

    protected <T> T findView (int resourceId) {
        return (T) findViewById(resourceId);
    }

    protected View getFormView() {
        return findViewById(R.id.form_view);
    }

    protected View getProgressView() {
        return findViewById(R.id.progress_view);
    }

    protected PreferencesManager getPreferencesManager() {
        return preferencesManager;
    }

}
