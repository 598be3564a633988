package app.portfolio.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import app.ui.binding.FragmentPortfoliosMoreActionsBinding
import androidx.viewbinding.ViewBindings

/**
 * Builds the more-actions binding. Each view below is required, and the first one absent throws a
 * NullPointerException naming it.
 */
// R8's FunctionReferenceImpl base dropped (Kotlin gives the object its Function1 itself); the
// reference's metadata stays in the constructor.
@Suppress("UNUSED_PARAMETER")
class MoreActionsBindingInflater(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    Function1<LayoutInflater, FragmentPortfoliosMoreActionsBinding> {
    /**
     * missingId is updated just before each lookup so the final throw reports the view that was
     * absent. Keep each assignment next to its lookup when reordering.
     */
    override fun invoke(inflater: LayoutInflater): FragmentPortfoliosMoreActionsBinding {
        // Inflated without a parent and not attached, leaving attachment to the caller.
        val root = inflater.inflate(2131558739, null as ViewGroup?, false)
        var missingId = 2131364009
        // Nullable casts turn an absent view into a named error. A view of the wrong class throws
        // ClassCastException instead.
        val actionsContainer = ViewBindings.findChildViewById(root, 2131364009) as LinearLayoutCompat?
        if (actionsContainer != null) {
            missingId = 2131364976
            val switchView = ViewBindings.findChildViewById(root, 2131364976) as SwitchCompat?
            if (switchView != null) {
                missingId = 2131365680
                val firstActionText = ViewBindings.findChildViewById(root, 2131365680) as AppCompatTextView?
                if (firstActionText != null) {
                    missingId = 2131365681
                    val secondActionText = ViewBindings.findChildViewById(root, 2131365681) as AppCompatTextView?
                    if (secondActionText != null) {
                        missingId = 2131365682
                        val thirdActionText = ViewBindings.findChildViewById(root, 2131365682) as AppCompatTextView?
                        if (thirdActionText != null) {
                            missingId = 2131365683
                            val fourthActionText = ViewBindings.findChildViewById(root, 2131365683) as AppCompatTextView?
                            if (fourthActionText != null) {
                                missingId = 2131365684
                                val fifthActionText = ViewBindings.findChildViewById(root, 2131365684) as AppCompatTextView?
                                if (fifthActionText != null) {
                                    // Returned only when all seven lookups succeed. The layout
                                    // root must be a LinearLayoutCompat.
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

        // Reports the first missing id, since the chain stops at the first null.
        throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }

    /**
     * Shared stateless instance, usable wherever an inflate function reference is expected.
     */
    companion object {
        @JvmField
        val INSTANCE: MoreActionsBindingInflater = MoreActionsBindingInflater(1,
            FragmentPortfoliosMoreActionsBinding::class.java, "inflate",
            "inflate(Landroid/view/LayoutInflater;)Lcom/fenmetix/crypto/databinding/FragmentPortfoliosMoreActionsBinding;",
            0)
    }
}
