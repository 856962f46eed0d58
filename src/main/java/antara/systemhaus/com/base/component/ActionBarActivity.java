/*
 * Base activity that builds the screen from the subclass layout, styles the action bar (black
 * background, logo, custom title) and links one progress flag to both the request manager and an
 * optional progress panel. onCreate wires these parts in a fixed order and calls initialize only
 * at the end, so subclasses can use getRequestManager and the views from there. The request
 * manager gets default error and failure actions that show long toasts. processException and
 * processNotification give subclasses a short way to report problems to the user.
 */
package antara.systemhaus.com.base.component;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import antara.systemhaus.com.base.R;
import antara.systemhaus.com.base.exceptions.Localized;
import antara.systemhaus.com.base.request.LazyPanelRequest;
import antara.systemhaus.com.base.request.retrofit.LazyCall;
import antara.systemhaus.com.base.request.retrofit.LazyRequestManager;
import antara.systemhaus.com.base.util.PreferencesManager;
import antara.systemhaus.com.base.util.ProgramaUtil;
import antara.systemhaus.com.base.util.UsuarioSession;

import java.util.Locale;

public abstract class ActionBarActivity extends AppCompatActivity {

    private LazyRequestManager requestManager;

    private MutableLiveData<Boolean> showProgress;

    private PreferencesManager preferencesManager = new PreferencesManager(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set first so that getProgressView and getFormView, called by
        // setupProgressView below, can find their views.
        setContentView(getLayout());

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.antara_logo_transparente_branco);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Keeps the soft keyboard closed when the screen opens, even if a text field gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The flag starts at false, so the observer's first delivery puts the panel in its
        // form-visible state.
        showProgress = new MutableLiveData<>();
        showProgress.setValue(false);

        // The manager and the progress observer share this same LiveData instance, which is how
        // request state reaches the panel.
        requestManager = new LazyRequestManager(showProgress);
        requestManager.setDefaultOnErrorAction(new LazyCall.Consumer<String>() {
            @Override
            public void accept(String message) {
                Toast.makeText(ActionBarActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });

        requestManager.setDefaultOnFailureAction(new LazyCall.Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // toString() gives the exception class name plus its message, so the toast is
                // never empty even when getMessage() is null.
                Toast.makeText(ActionBarActivity.this, e.toString(), Toast.LENGTH_LONG).show();
            }
        });

        setupProgressView();
        // A non-null ProgramaUtil.TITLE replaces the icon and title set above with the custom
        // title view. With null, the earlier settings stay.
        configureCustomTitledActionBar(ProgramaUtil.TITLE);

        // Runs last, so subclasses find the layout, action bar, request manager and progress
        // wiring already in place.
        initialize();
    }

    private void setupProgressView() {
        View progressView = getProgressView();
        View formView = getFormView();

        // Layouts without a progress_view get no observer, so setShowProgress has no visible
        // effect there. A missing form_view is passed on as null, and
        // LazyPanelRequest.showProgress then returns without doing anything.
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

    /**
     * A null title does nothing. Otherwise it hides the home icon and default title and inflates a
     * new custom view each time it is called, so calling it again replaces the title.
     */
    public void configureCustomTitledActionBar(String titled) {
        if(titled != null) {
            ActionBar mActionBar = getSupportActionBar();
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayShowTitleEnabled(false);

            LayoutInflater mInflater = LayoutInflater.from(this);

            View mCustomView = mInflater.inflate(R.layout.custom_titled_action_bar, null);

            TextView mTitleTextView = mCustomView.findViewById(R.id.title_for_action_bar);
            mTitleTextView.setText(titled);

            ImageView mLogo = mCustomView.findViewById(R.id.imageLogo);
            mLogo.setImageResource(R.mipmap.antara_logo_transparente_branco);

            mActionBar.setCustomView(mCustomView);
            mActionBar.setDisplayShowCustomEnabled(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Each configuration change, such as a rotation, forces the resources back to
        // Locale.getDefault() rather than the locale the system passes in.
        newConfig.locale = Locale.getDefault();
        getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Localized exceptions show their string resource. Other exceptions show their message, or
     * toString() when the message is null; for example, a bare NullPointerException shows
     * "java.lang.NullPointerException".
     */
    public void processException(Exception exception) {

        if (exception instanceof Localized) {
            Toast.makeText(this,
                getResources().getString(((Localized) exception).getIdMessage()),Toast.LENGTH_SHORT).show();
        } else {
            String message = exception.getMessage() != null ? exception.getMessage() : exception.toString();
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void processNotification(String notificationMessage) {
        new Notification(this, popNotification()).show(notificationMessage);
    }

    /**
     * Default value passed as the second Notification argument; subclasses override it to change
     * how processNotification builds the notification.
     */
    public boolean popNotification() {
        return false;
    }

    public abstract int getLayout();

    protected abstract void initialize();

    /**
     * The session is cleared before the login activity starts. FLAG_ACTIVITY_CLEAR_TOP removes
     * activities above an existing loginClass instance in the task. This activity is not finished
     * here.
     */
    public void logoff(Class<?> loginClass) {
        Intent intent = new Intent(this, loginClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        UsuarioSession.getInstance().logOut();
        startActivity(intent);
    }

    /**
     * Looks up a string resource by its name. An unknown name yields id 0, and getString then
     * throws Resources.NotFoundException.
     */
    protected String translate(String message) {
        return getString(getResources().getIdentifier(message, "string", this.getPackageName()));
    }

    public LazyRequestManager getRequestManager() {
        return requestManager;
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with a ClassCastException at
     * the caller's assignment.
     */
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

    /**
     * postValue can be called from background threads. The value reaches observers later on the
     * main thread, and several posts before that delivery collapse to the last one.
     */
    public void setShowProgress(boolean showProgress) {
        this.showProgress.postValue(showProgress);
    }
}
