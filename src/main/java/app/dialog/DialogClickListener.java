/*
 * Dialog button listener whose behavior depends on the action code fixed at construction.
 */
package app.dialog;

import android.content.DialogInterface;

import com.dornetia.sdk.paywall.view.survey.SurveyManager;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * 0 means dismiss, and any other value hands the click on.
     */
    public final int action;

    public DialogClickListener(int i) {
        this.action = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                dialogInterface.dismiss();
                return;
            default:
                // Any nonzero code passes the dialog and button index unchanged to
                // SurveyManager.g.
                SurveyManager.g(dialogInterface, i);
                return;
        }
    }
}
