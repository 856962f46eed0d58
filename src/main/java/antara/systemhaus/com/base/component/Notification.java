package antara.systemhaus.com.base.component;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Shows a message to the user: as a dialog with an OK button when pop is set, else as a long
 * toast.
 */
public class Notification {

    private final Context context;

    private final boolean pop;

    public Notification(Context context) {
        this(context, false);
    }

    public Notification(Context context, boolean pop) {
        this.context = context;
        this.pop = pop;
    }

    public void show(String message) {
        if (pop) {
            new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }
}
