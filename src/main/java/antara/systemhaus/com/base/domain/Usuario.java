/*
 * Immutable pair of the name and password typed on the login screen; LoginActivity creates it and
 * UsuarioSession keeps it while the user is logged in.
 */
package antara.systemhaus.com.base.domain;

/**
 * The user who logged in.
 */
public class Usuario {

    private final String user;

    private final String password;

    public Usuario(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }
}
