/*
 * Describes a dialog button by a literal label or a string resource id, plus an optional click
 * listener attached fluently with with.
 */
package antara.systemhaus.com.base.component;

import android.content.Context;
import android.content.DialogInterface;

public class EventButtonDialog {
    protected DialogInterface.OnClickListener listener;
    protected int resourceId;
    protected String labelButton;

    public EventButtonDialog(String labelButton) {
        this.labelButton = labelButton;
    }

    public EventButtonDialog(int resourceId) {
        this.resourceId = resourceId;
    }

    public EventButtonDialog with(DialogInterface.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The literal label wins. Passing null to the String constructor leaves resourceId at 0, and
     * getString then throws Resources.NotFoundException.
     */
    public String getText(Context context) {
        return labelButton != null ? labelButton : context.getResources().getString(resourceId);
    }
}
