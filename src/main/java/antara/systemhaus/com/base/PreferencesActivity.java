/*
 * Edits the backend address that BaseUrlProvider hands to the models. initialize shows the saved
 * address, or DEFAULT_URL when none is stored yet. Saving refuses blank input with a toast and
 * leaves the screen open. Otherwise the text is stored under BaseUrlProvider.KEY, the same key
 * BaseUrlProvider.get reads, so services built later use the new address.
 */
package antara.systemhaus.com.base;

import android.view.View;
import android.widget.EditText;

import antara.systemhaus.com.base.component.DefaultActivity;
import antara.systemhaus.com.base.component.Notification;
import antara.systemhaus.com.base.request.retrofit.BaseUrlProvider;
import antara.systemhaus.com.base.util.StringUtils;

/**
 * Settings: the backend address the models call.
 */
public class PreferencesActivity extends DefaultActivity {

    private EditText tfBaseUrl;

    @Override
    public int getLayout() {
        return R.layout.activity_preferences;
    }

    @Override
    protected void initialize() {
        tfBaseUrl = findView(R.id.tfBaseUrl);
        tfBaseUrl.setText(BaseUrlProvider.get(this));
    }

    public void actionSave(View view) {
        String baseUrl = tfBaseUrl.getText().toString();

        // A single space counts as blank, so it is refused like an empty field.
        if (StringUtils.isBlank(baseUrl)) {
            new Notification(this).show(getString(R.string.ENDERECO_SERVIDOR_OBRIGATORIO));
            return;
        }

        getPreferencesManager().register(BaseUrlProvider.KEY, baseUrl);
        finish();
    }
}
