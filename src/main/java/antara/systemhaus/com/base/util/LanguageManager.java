package antara.systemhaus.com.base.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app's languages by the key saved in the preferences. "English - US" is the default.
 */
public class LanguageManager {

    private static final String DEFAULT_KEY = "English - US";

    private static final Map<String, Language> LANGUAGES = new LinkedHashMap<>();

    static {
        LANGUAGES.put(DEFAULT_KEY, new Language(Locale.US));
        LANGUAGES.put("Português - Brasil", new Language(new Locale("pt", "BR")));
    }

    public Language get(String key) {
        return LANGUAGES.get(key);
    }

    /**
     * The key of the default locale, or "English - US" when the app has no such language.
     */
    public String getCurrentLocaleKey() {
        for (Map.Entry<String, Language> entry : LANGUAGES.entrySet()) {
            if (entry.getValue().getLocale().equals(Locale.getDefault())) {
                return entry.getKey();
            }
        }
        return DEFAULT_KEY;
    }

    /**
     * Makes the key's locale the default and the one the context's resources use.
     */
    public void updateLocale(Context context, String key) {
        Locale locale = get(key).getLocale();
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    public static class Language {

        private final Locale locale;

        Language(Locale locale) {
            this.locale = locale;
        }

        public Locale getLocale() {
            return locale;
        }
    }
}
