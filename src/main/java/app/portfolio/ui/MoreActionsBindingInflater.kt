/*
 * Inflates the portfolio more-actions layout and returns a binding holding its container, switch
 * and five action texts. invoke checks the seven views in a fixed order, recording the id under
 * test, and returns only when all are found. The INSTANCE companion field gives callers a ready
 * function object.
 */
package app.portfolio.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import app.ui.binding.FragmentPortfoliosMoreActionsBinding
import androidx.viewbinding.ViewBindings
import com.fenmetix.crypto.R

/**
 * Builds the more-actions binding. Each view below is required, and the first one absent throws a
 * NullPointerException naming it.
 */
// R8's FunctionReferenceImpl base dropped (Kotlin gives the object its Function1 itself); the
// reference's metadata stays in the constructor.
@Suppress("UNUSED_PARAMETER")
class MoreActionsBindingInflater(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    Function1<LayoutInflater, FragmentPortfoliosMoreActionsBinding> {
    override fun invoke(inflater: LayoutInflater): FragmentPortfoliosMoreActionsBinding {
        // Inflated with no parent and attachToRoot false, so the root comes back detached and the
        // caller attaches it.
        val root = inflater.inflate(R.layout.fragment_portfolios_more_actions, null as ViewGroup?, false)
        // Set to each id right before its lookup, so when a check fails the nested ifs fall
        // through to the throw still holding that id. Example: if portfolioMoreAction3 is absent,
        // the first four checks pass, missingId becomes portfolioMoreAction3, and the message
        // names it.
        var missingId = R.id.portfolioMoreActionsContainer
        val actionsContainer = ViewBindings.findChildViewById(root, R.id.portfolioMoreActionsContainer) as LinearLayoutCompat?
        if (actionsContainer != null) {
            missingId = R.id.portfolioMoreActionsSwitch
            val switchView = ViewBindings.findChildViewById(root, R.id.portfolioMoreActionsSwitch) as SwitchCompat?
            if (switchView != null) {
                missingId = R.id.portfolioMoreAction1
                val firstActionText = ViewBindings.findChildViewById(root, R.id.portfolioMoreAction1) as AppCompatTextView?
                if (firstActionText != null) {
                    missingId = R.id.portfolioMoreAction2
                    val secondActionText = ViewBindings.findChildViewById(root, R.id.portfolioMoreAction2) as AppCompatTextView?
                    if (secondActionText != null) {
                        missingId = R.id.portfolioMoreAction3
                        val thirdActionText = ViewBindings.findChildViewById(root, R.id.portfolioMoreAction3) as AppCompatTextView?
                        if (thirdActionText != null) {
                            missingId = R.id.portfolioMoreAction4
                            val fourthActionText = ViewBindings.findChildViewById(root, R.id.portfolioMoreAction4) as AppCompatTextView?
                            if (fourthActionText != null) {
                                missingId = R.id.portfolioMoreAction5
                                val fifthActionText = ViewBindings.findChildViewById(root, R.id.portfolioMoreAction5) as AppCompatTextView?
                                if (fifthActionText != null) {
                                    // The root itself must be a LinearLayoutCompat; another root
                                    // type throws ClassCastException here even after all children
                                    // were found.
                                    return FragmentPortfoliosMoreActionsBinding(
                                        root as LinearLayoutCompat, actionsContainer, switchView, firstActionText,
                                        secondActionText, thirdActionText, fourthActionText, fifthActionText
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName uses the root's resources to expand the id into its full
        // package:type/entry form.
        throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }

    companion object {
        @JvmField
        val INSTANCE: MoreActionsBindingInflater = MoreActionsBindingInflater(1,
            FragmentPortfoliosMoreActionsBinding::class.java, "inflate",
            "inflate(Landroid/view/LayoutInflater;)Lcom/fenmetix/crypto/databinding/FragmentPortfoliosMoreActionsBinding;",
            0)
    }
}
