/*
 * Builds the binding for the input confirmation dialog, which adds a text field and its
 * TextInputLayout to the title, message and two buttons. Each required child is looked up by ID,
 * and a missing one throws a NullPointerException that carries the resource name of that ID, so
 * the layout and this binding must stay in step.
 */
package app.ui.misc

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.DialogInputConfirmationBinding
import com.fenmetix.crypto.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import androidx.viewbinding.ViewBindings

/**
 * Inflates `dialog_input_confirmation` and binds its views into [DialogInputConfirmationBinding].
 */
object DialogInputConfirmationInflater : (LayoutInflater) -> DialogInputConfirmationBinding {
    override fun invoke(inflater: LayoutInflater): DialogInputConfirmationBinding {
        // Inflated without a parent, so the root is not attached and the caller decides where it
        // goes.
        val root = inflater.inflate(R.layout.dialog_input_confirmation, null, false)
        val title = ViewBindings.findChildViewById<View>(root, R.id.tvInputTitle) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.tvInputTitle))
        val message = ViewBindings.findChildViewById<View>(root, R.id.tvInputMessage) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.tvInputMessage))
        // The field is cast to TextInputEditText and the layout to TextInputLayout; if either ID
        // points at another view class, the cast throws ClassCastException instead of the message
        // below.
        val edit = ViewBindings.findChildViewById<View>(root, R.id.nameEditText) as TextInputEditText?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.nameEditText))
        val til = ViewBindings.findChildViewById<View>(root, R.id.textInputLayout) as TextInputLayout?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.textInputLayout))
        val btnNo = ViewBindings.findChildViewById<View>(root, R.id.btnInputNo) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.btnInputNo))
        val btnYes = ViewBindings.findChildViewById<View>(root, R.id.btnInputYes) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.btnInputYes))
        // The divider must exist but is not passed to the binding.
        ViewBindings.findChildViewById<View>(root, R.id.dividerButtons)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.dividerButtons))
        // Argument order must match the binding constructor: root, title, message, edit text,
        // input layout, no button, yes button.
        return DialogInputConfirmationBinding(
            root as ConstraintLayout, title, message, edit, til, btnNo, btnYes
        )
    }
}
