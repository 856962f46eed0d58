/*
 * Stores and reads login and locale settings in the app's private SharedPreferences file, which is
 * named after the package. Every method opens that same file again through the stored Context, so
 * values written by one instance are seen by any other. registerPreferences saves the current
 * session's user name and locale key, and either stores or clears the password and auto-login
 * flag. logoffPrefferences clears only the password. The getters fall back to "", "English - US"
 * or false when a key was never written.
 */
package antara.systemhaus.com.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class PreferencesManager
{
    /**
     * Used only to open the shared preferences file; no other state is kept, so instances are
     * interchangeable.
     */
    private Context context;

    public PreferencesManager( Context context ) {
        this.context = context;
    }

    public void registerPreferences( boolean automaticLogin ) {
        // Same file name and private mode as every other method here, so all reads and writes hit
        // one store.
        SharedPreferences settings = this.context.getSharedPreferences( this.context.getPackageName(), Activity.MODE_PRIVATE );
        SharedPreferences.Editor editor = settings.edit();
        // Needs a logged-in session, because the session's user object is dereferenced directly.
        editor.putString( "USERNAME", UsuarioSession.getInstance().getUsuario().getUser() );
        editor.putString( "LOCALE", new LanguageManager().getCurrentLocaleKey() );

        // With true, the password and flag are stored. With false, both are removed, so
        // getPassword then returns "" and getAutomaticLogin returns false.
        if ( automaticLogin ) {
            editor.putString( "PASSWORD", UsuarioSession.getInstance().getUsuario().getPassword() );
            editor.putBoolean( "AUTOMATIC_LOGIN", automaticLogin );
        } else {
            editor.remove( "PASSWORD" );
            editor.remove( "AUTOMATIC_LOGIN" );
        }

        // commit writes synchronously before returning, so a getter called right after sees the
        // new values.
        editor.commit();
    }

    public String getUserName() {
        SharedPreferences prefPreferences = this.context.getSharedPreferences( this.context.getPackageName(), Activity.MODE_PRIVATE );

        return prefPreferences.getString( "USERNAME", "" );
    }

    public String getPassword() {
        SharedPreferences prefPreferences = this.context.getSharedPreferences( this.context.getPackageName(), Activity.MODE_PRIVATE );
        return prefPreferences.getString( "PASSWORD", "" );
    }

    public String getLocalePrefs() {
        SharedPreferences prefPreferences = this.context.getSharedPreferences( this.context.getPackageName(), Activity.MODE_PRIVATE );
        // Returns the raw stored key; getLocale resolves the same key into a Locale.
        return prefPreferences.getString( "LOCALE", "English - US" );
    }

    public boolean getAutomaticLogin() {
        SharedPreferences prefPreferences = this.context.getSharedPreferences( this.context.getPackageName(), Activity.MODE_PRIVATE );
        return prefPreferences.getBoolean( "AUTOMATIC_LOGIN", false );
    }

    public Locale getLocale() {
        SharedPreferences prefPreferences = this.context.getSharedPreferences( this.context.getPackageName(), Activity.MODE_PRIVATE );
        String locale = prefPreferences.getString( "LOCALE", "English - US" );
        // The stored string is looked up through LanguageManager.get, so whatever registerLocale
        // or registerPreferences saved must be a key that LanguageManager can resolve.
        return new LanguageManager().get( locale ).getLocale();
    }

    /**
     * Removes only the password. User name, locale and AUTOMATIC_LOGIN remain, so
     * getAutomaticLogin can still return true while getPassword returns "".
     */
    public void logoffPrefferences() {
        SharedPreferences settings = this.context.getSharedPreferences( this.context.getPackageName(), Activity.MODE_PRIVATE );
        SharedPreferences.Editor editor = settings.edit();
        editor.remove( "PASSWORD" );
        editor.commit();
    }

    public void registerLocale( String localeKey ) {
        SharedPreferences settings = this.context.getSharedPreferences( this.context.getPackageName(), Activity.MODE_PRIVATE );
        SharedPreferences.Editor editor = settings.edit();
        editor.putString( "LOCALE", localeKey );
        editor.commit();
    }

    /**
     * Generic string write into the same file; a key such as "PASSWORD" or "LOCALE" overwrites the
     * entries the methods above manage.
     */
    public void register( String key, String value ) {
        SharedPreferences settings = this.context.getSharedPreferences( this.context.getPackageName(), Activity.MODE_PRIVATE );
        SharedPreferences.Editor editor = settings.edit();
        editor.putString( key, value );
        editor.commit();
    }

    public String getValue( String key, String defaultValue ) {
        SharedPreferences settings = this.context.getSharedPreferences( this.context.getPackageName(), Activity.MODE_PRIVATE );
        return settings.getString( key, defaultValue );
    }
}
