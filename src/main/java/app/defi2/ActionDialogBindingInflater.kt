/*
 * Builds the portfolio-initiated action dialog binding from a LayoutInflater. It inflates the
 * layout detached, then resolves each child view by ID and casts it to its expected widget class.
 * A missing view aborts construction through missingView, so a binding is only returned after
 * every lookup succeeds. The root must be a ConstraintLayout.
 */
package app.defi2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenmetix.crypto.R
import com.fenmetix.crypto.databinding.DialogActionPortfolioInitiatedBinding
import com.fenmetix.crypto.widgets.ShadowContainer
import androidx.viewbinding.ViewBindings

object ActionDialogBindingInflater : (LayoutInflater) -> DialogActionPortfolioInitiatedBinding {
    override fun invoke(inflater: LayoutInflater): DialogActionPortfolioInitiatedBinding {
            // A null parent with attachToRoot false returns the inflated root unattached to any
            // parent.
            val root = inflater.inflate(R.layout.dialog_action_portfolio_initiated, null, false)
            val imageId = R.id.image
            // A null lookup falls through to missingView, but a view of the wrong class fails the
            // cast with ClassCastException instead.
            val image = (ViewBindings.findChildViewById<View>(root, imageId) as ImageView? ?: missingView(root, imageId))
            val imageContainerId = R.id.imageContainer
            val imageContainer = (ViewBindings.findChildViewById<View>(root, imageContainerId) as ShadowContainer? ?: missingView(root, imageContainerId))
            val messageId = R.id.message
            val message = (ViewBindings.findChildViewById<View>(root, messageId) as TextView? ?: missingView(root, messageId))
            val okTextId = R.id.okText
            val okText = (ViewBindings.findChildViewById<View>(root, okTextId) as TextView? ?: missingView(root, okTextId))
            val subMessageId = R.id.subMessage
            val subMessage = (ViewBindings.findChildViewById<View>(root, subMessageId) as TextView? ?: missingView(root, subMessageId))
            val titleId = R.id.title
            val title = (ViewBindings.findChildViewById<View>(root, titleId) as TextView? ?: missingView(root, titleId))
            val topSpaceId = R.id.topSpace
            val topSpace = (ViewBindings.findChildViewById<View>(root, topSpaceId) ?: missingView(root, topSpaceId))
            return DialogActionPortfolioInitiatedBinding(
                root as ConstraintLayout,
                message,
                okText,
                title,
            )
    }

    /**
     * Returning Nothing lets this sit after ?:, so each lookup is typed as non-null;
     * getResourceName turns the numeric ID into its readable resource name for the exception
     * message.
     */
    private fun missingView(root: View, id: Int): Nothing =
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
}
