package antara.systemhaus.com.base.request.retrofit;

import android.content.Context;

import antara.systemhaus.com.base.util.PreferencesManager;

/**
 * The backend address saved in the preferences by the settings screen.
 */
public class BaseUrlProvider {

    public static final String KEY = "BASE_URL";

    public static final String DEFAULT_URL = "http://localhost:8080/";

    public static String get(Context context) {
        return new PreferencesManager(context).getValue(KEY, DEFAULT_URL);
    }
}
