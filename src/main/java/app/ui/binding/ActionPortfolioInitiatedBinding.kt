package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.defi2.ActionDialogBindingInflater
import com.fenmetix.crypto.databinding.DialogActionPortfolioInitiatedBinding

/**
 * The view of ActionPortfolioInitiatedDialogFragment: dialog_action_portfolio_initiated, inflated
 * by ActionDialogBindingInflater, with its title, description and confirm button under the names
 * the fragment uses.
 */
class ActionPortfolioInitiatedBinding(val dialog: DialogActionPortfolioInitiatedBinding) : ViewBinding {
    val titleView: TextView get() = dialog.title
    val descriptionView: TextView get() = dialog.message
    val confirmButton: TextView get() = dialog.okText

    override fun getRoot(): View = dialog.root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActionPortfolioInitiatedBinding =
            ActionPortfolioInitiatedBinding(ActionDialogBindingInflater.invoke(inflater))
    }
}
