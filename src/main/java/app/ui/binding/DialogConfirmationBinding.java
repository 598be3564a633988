/*
 * Holds the confirmation dialog's views as public final fields, set once by the constructor.
 * Nothing here inflates or looks views up; the caller passes every view in.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of dialog_confirmation: title, message, warning line and the two buttons.
 */
public final class DialogConfirmationBinding implements ViewBinding {
    /**
     * getRoot returns this, typed as the layout's ConstraintLayout.
     */
    public final ConstraintLayout rootView;
    public final AppCompatTextView tvTitle;
    public final AppCompatTextView tvMessage;
    /**
     * Kept apart from tvMessage, so the warning line can be set or hidden on its own.
     */
    public final AppCompatTextView tvWarning;
    /**
     * The negative button; btnYes below is the positive one.
     */
    public final AppCompatTextView btnNo;
    public final AppCompatTextView btnYes;

    /**
     * Only stores the arguments in order, with no null checks, so a null view shows up only when
     * it is used.
     */
    public DialogConfirmationBinding(ConstraintLayout rootView, AppCompatTextView tvTitle, AppCompatTextView tvMessage,
                                     AppCompatTextView tvWarning, AppCompatTextView btnNo, AppCompatTextView btnYes) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvMessage = tvMessage;
        this.tvWarning = tvWarning;
        this.btnNo = btnNo;
        this.btnYes = btnYes;
    }

    /**
     * Widens the ConstraintLayout to the View that ViewBinding asks for.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
