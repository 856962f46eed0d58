/*
 * One eagerly created instance holds the current Usuario for the whole process. A null reference
 * means nobody is logged in, so isLogged and getUserName both depend on it, and logOut only clears
 * it.
 */
package antara.systemhaus.com.base.util;

import antara.systemhaus.com.base.domain.Usuario;

/**
 * The session of the logged-in user, one for the whole app.
 */
public class UsuarioSession {

    private static final UsuarioSession INSTANCE = new UsuarioSession();

    private Usuario usuario;

    public static UsuarioSession getInstance() {
        return INSTANCE;
    }

    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    public boolean isLogged() {
        return usuario != null;
    }

    public void logOut() {
        usuario = null;
    }

    /**
     * Returns null when logged out instead of failing, so callers can ask before any login.
     */
    public String getUserName() {
        return usuario != null ? usuario.getUser() : null;
    }
}
