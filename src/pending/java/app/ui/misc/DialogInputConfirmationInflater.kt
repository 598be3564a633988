package app.ui.misc

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.DialogInputConfirmationBinding
import com.fenmetix.crypto.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.play.core.appupdate.b_2

/**
 * Inflates `dialog_input_confirmation` and binds its views into [DialogInputConfirmationBinding].
 */
object DialogInputConfirmationInflater : (LayoutInflater) -> DialogInputConfirmationBinding {
    override fun invoke(inflater: LayoutInflater): DialogInputConfirmationBinding {
        // Inflated without a parent, so the root's layout_* attributes are not applied here.
        val root = inflater.inflate(R.layout.dialog_input_confirmation, null, false)
        // Each required view that is absent from the layout throws NullPointerException naming its
        // resource ID, so a missing ID fails immediately.
        val title = b_2.r(root, R.id.tvInputTitle) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.tvInputTitle))
        val message = b_2.r(root, R.id.tvInputMessage) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.tvInputMessage))
        val edit = b_2.r(root, R.id.nameEditText) as TextInputEditText?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.nameEditText))
        val til = b_2.r(root, R.id.textInputLayout) as TextInputLayout?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.textInputLayout))
        val btnNo = b_2.r(root, R.id.btnInputNo) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.btnInputNo))
        val btnYes = b_2.r(root, R.id.btnInputYes) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.btnInputYes))
        // dividerButtons must exist but is not stored in the binding.
        b_2.r(root, R.id.dividerButtons)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.dividerButtons))
        // Throws ClassCastException unless the layout's root is a ConstraintLayout.
        return DialogInputConfirmationBinding(
            root as ConstraintLayout, title, message, edit, til, btnNo, btnYes
        )
    }
}
