/*
 * Holds the input confirmation dialog's views as public final fields that only the constructor
 * sets: the title, the message, the text field with its Material wrapper, and cancel and confirm.
 * The caller finds or inflates every view and passes it in.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Views of dialog_input_confirmation: title, message, the text field and the two buttons.
 */
public final class DialogInputConfirmationBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatTextView tvInputTitle;
    public final AppCompatTextView tvInputMessage;
    /**
     * The field whose text the caller reads when confirm is tapped.
     */
    public final TextInputEditText nameEditText;
    /**
     * Kept next to nameEditText, so callers can use TextInputLayout calls such as setError or
     * setHint without searching for it.
     */
    public final TextInputLayout textInputLayout;
    public final AppCompatTextView btnCancel;
    public final AppCompatTextView btnConfirm;

    /**
     * Takes the views in the same order as the fields and checks none of them for null.
     */
    public DialogInputConfirmationBinding(ConstraintLayout rootView, AppCompatTextView tvInputTitle,
                                          AppCompatTextView tvInputMessage, TextInputEditText nameEditText,
                                          TextInputLayout textInputLayout, AppCompatTextView btnCancel,
                                          AppCompatTextView btnConfirm) {
        this.rootView = rootView;
        this.tvInputTitle = tvInputTitle;
        this.tvInputMessage = tvInputMessage;
        this.nameEditText = nameEditText;
        this.textInputLayout = textInputLayout;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
    }

    /**
     * Returns the ConstraintLayout root as a View.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
