package antara.systemhaus.com.base.exceptions;

/**
 * An exception whose message is a string resource, shown in the current language by
 * ActionBarActivity.processException.
 */
public class Localized extends RuntimeException {

    private final int idMessage;

    public Localized(int idMessage) {
        this.idMessage = idMessage;
    }

    public int getIdMessage() {
        return idMessage;
    }
}
