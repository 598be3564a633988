/*
 * Abstract Android dialog built from a theme resource; subclasses supply the confirm and dismiss
 * actions.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;

public abstract class BaseDialog extends Dialog {
    public abstract void onConfirm();

    public abstract void onDismiss();

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
