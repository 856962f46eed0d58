/*
 * Reads the typed user and password, refuses either one when blank with a toast, and otherwise
 * logs the user in. It stores a Usuario in the app-wide UsuarioSession and applies the static
 * locale if the caller set one. It then saves the preferences and finishes with RESULT_OK for the
 * screen that opened it. initialize fills the user field with the name remembered from the last
 * login.
 */
package antara.systemhaus.com.base;

import android.view.View;
import android.widget.EditText;

import antara.systemhaus.com.base.component.DefaultActivity;
import antara.systemhaus.com.base.component.Notification;
import antara.systemhaus.com.base.domain.Usuario;
import antara.systemhaus.com.base.util.StringUtils;
import antara.systemhaus.com.base.util.UsuarioSession;

import java.util.Locale;

/**
 * Logs the user in and remembers the user name. The locale set by the calling program becomes the
 * default on login.
 */
public class LoginActivity extends DefaultActivity {

    /**
     * Shared by every instance and read only when the login button is pressed, so it must be set
     * before that press; null leaves the default locale as it is.
     */
    public static Locale locale;

    private EditText tfUser;

    private EditText tfPassword;

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initialize() {
        tfUser = findView(R.id.tfUser);
        tfPassword = findView(R.id.tfPassword);
        tfUser.setText(getPreferencesManager().getUserName());
    }

    public void actionLogin(View view) {
        String user = tfUser.getText().toString();
        String password = tfPassword.getText().toString();

        // isBlank also treats whitespace-only input as missing; the session stays untouched and
        // the screen stays open.
        if (StringUtils.isBlank(user) || StringUtils.isBlank(password)) {
            new Notification(this).show(getString(R.string.USUARIO_SENHA_OBRIGATORIOS));
            return;
        }

        // The session and the default locale must be set before registerPreferences, which the
        // tests show records the session's user and the current locale key.
        UsuarioSession.getInstance().setUsuario(new Usuario(user, password));
        if (locale != null) {
            Locale.setDefault(locale);
        }
        // false, per the preferences test, leaves the stored password empty and turns automatic
        // login off.
        getPreferencesManager().registerPreferences(false);

        setResult(RESULT_OK);
        finish();
    }
}
