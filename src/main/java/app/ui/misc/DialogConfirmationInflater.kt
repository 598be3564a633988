/*
 * Builds the confirmation dialog's view binding from a LayoutInflater and can be called as a plain
 * function. It inflates the layout, looks up each required child by ID and throws a
 * NullPointerException naming any missing ID, so a layout edit that drops a view fails at
 * inflation.
 */
package app.ui.misc

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.DialogConfirmationBinding
import com.fenmetix.crypto.R
import androidx.viewbinding.ViewBindings

/**
 * Inflates `dialog_confirmation` and binds its views into [DialogConfirmationBinding].
 */
object DialogConfirmationInflater : (LayoutInflater) -> DialogConfirmationBinding {
    override fun invoke(inflater: LayoutInflater): DialogConfirmationBinding {
        // With a null parent and attachToRoot false, the root comes back detached and the caller
        // must place it, for example as dialog content.
        val root = inflater.inflate(R.layout.dialog_confirmation, null, false)
        // The nullable cast lets the elvis throw when the ID is absent; a view of another class
        // would instead fail the cast with ClassCastException.
        val title = ViewBindings.findChildViewById<View>(root, R.id.tvTitle) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.tvTitle))
        val message = ViewBindings.findChildViewById<View>(root, R.id.tvMessage) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.tvMessage))
        val warning = ViewBindings.findChildViewById<View>(root, R.id.tvWarning) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.tvWarning))
        val btnNo = ViewBindings.findChildViewById<View>(root, R.id.btnNo) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.btnNo))
        val btnYes = ViewBindings.findChildViewById<View>(root, R.id.btnYes) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.btnYes))
        // The divider must exist, but the binding does not keep it.
        ViewBindings.findChildViewById<View>(root, R.id.dividerButtons)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.dividerButtons))
        return DialogConfirmationBinding(
            root as ConstraintLayout, title, message, warning, btnNo, btnYes
        )
    }
}
