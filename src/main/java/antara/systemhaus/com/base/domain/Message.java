/*
 * Builds a localizable message as a tree: each node holds literal text or a string resource id,
 * plus ordered parameters that are Message nodes themselves. The with methods append parameters,
 * and end returns the owning I18nMessage so the caller can continue chaining. toString(Context)
 * resolves the tree recursively into the final text.
 */
package antara.systemhaus.com.base.domain;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Message {

    private int resourceId;
    private String message;
    private I18nMessage parent;

    final List<Message> parameters = new ArrayList<>();

    public Message(int resourceId, I18nMessage parent) {
        this.resourceId = resourceId;
        this.parent = parent;
    }

    public Message(String message, I18nMessage parent) {
        this.message = message;
        this.parent = parent;
    }

    public Message with(String value) {
        parameters.add(new Message(value, parent));
        return this;
    }

    public Message with(int placeholderId) {
        parameters.add(new Message(placeholderId, parent));
        return this;
    }

    public I18nMessage end() {
        return parent;
    }

    public String toString(Context context) {

        // Literal text takes priority over the resource id; the id is only resolved when no text
        // was given.
        final String message = this.message != null ? this.message : context.getResources().getString(resourceId);

        if (parameters.isEmpty()) {
            return message;
        }

        // Each parameter is resolved first through its own toString(Context), so nested parameters
        // are filled in bottom-up.
        String[] mensagens = new String[parameters.size()];

        for (int i = 0; i < mensagens.length; i++) {
            mensagens[i] = parameters.get(i).toString(context);
        }

        return formatMessage(message, mensagens);
    }

    private String formatMessage(String message, final String... params) {

        String mensagem = message;

        // Each "%s" is replaced in order by a parameter taken literally
        for (int i = 0; i < params.length; i++) {
            // Escaping is needed because replaceFirst treats backslash and "$" in the replacement
            // as special; for example, "Total %s" with "$5" becomes "Total $5". Extra parameters
            // are dropped, and unmatched "%s" stay as they are.
            mensagem = mensagem.replaceFirst("%s", params[i].replace("\\", "\\\\").replace("$","\\$"));
        }

        return mensagem;
    }
}
