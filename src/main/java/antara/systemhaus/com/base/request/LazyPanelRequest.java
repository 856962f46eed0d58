/*
 * Switches a screen between its form and a progress indicator with fade animations. While progress
 * shows, it disables the focused touchable form views and re-enables them when progress ends. The
 * instance from empty() has no views or context, so showProgress returns at once on it.
 */
package antara.systemhaus.com.base.request;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LazyPanelRequest {
    private Context context;
    /**
     * Holds only the views this class disabled, so ending progress re-enables exactly those and
     * not views disabled elsewhere.
     */
    private List<View> viewsDisabled = new ArrayList<>();
    private View progressView;
    private View formView;


    public LazyPanelRequest() {

    }

    public LazyPanelRequest(Context contexto, View progressView, View formView) {
        this.context= contexto;
        this.progressView = progressView;
        this.formView = formView;
    }

    public static LazyPanelRequest empty() {
        return new LazyPanelRequest();
    }


    /**
     * Shows or hides the progressView spinner, hiding or showing
     * the formView in turn with a fade animation.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void showProgress(final boolean show) {

        // This exit also protects the empty() instance, whose context is null, since context is
        // only read after this check.
        if (progressView == null || formView == null) {
            return;
        }

        int shortAnimTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);

        disableEnableRequestField(show);


        // Visibility is applied at once and again when the animation ends. With show true, the
        // form disappears immediately, so only the progress view visibly fades.
        formView.setVisibility(show ? View.GONE : View.VISIBLE);
        formView.animate().setDuration(shortAnimTime).alpha(
            show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                formView.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        });

        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(shortAnimTime).alpha(
            show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void disableEnableRequestField(boolean show) {
        if (show) {
            // Only touchables that currently have focus are disabled; in a form with three buttons
            // where one has focus, only that one is disabled.
            for (View view : formView.getTouchables()) {
                if (view.hasFocus()) {
                    viewsDisabled.add(view);
                    view.setEnabled(false);
                }
            }
        } else {
            for (View view : viewsDisabled) {
                view.setEnabled(true);
            }
            // Clearing the list lets the next progress cycle start empty.
            viewsDisabled.clear();
        }
    }

}
