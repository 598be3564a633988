/*
 * Turns a LayoutInflater into a FragmentEditWalletPortfolioBinding by inflating one layout and
 * looking up seven required children in a fixed order: two dividers, three EditPortfolioInputView
 * fields and two SwitchCompat toggles. Each lookup runs only if the previous one succeeded. A
 * running id records the view currently sought, so the first absent child stops the chain and its
 * resource name goes into the thrown exception. Callers reach the logic through the shared
 * INSTANCE, used as a plain function.
 */
package portfolio.edit.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import app.ui.binding.FragmentEditWalletPortfolioBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.edit.base.EditPortfolioInputView
import androidx.viewbinding.ViewBindings

/**
 * Inflates the edit wallet portfolio layout and binds its required child views,
 * failing with the resource name of the first missing view.
 */
class EditWalletPortfolioBindingInflater(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : Function1<LayoutInflater, FragmentEditWalletPortfolioBinding> {
    // The compiler's function-reference base (FunctionReferenceImpl) is left out: its Any? result clashes
    // with the binding type, and nothing reads the reference's name or signature.

    override fun invoke(p1: LayoutInflater): FragmentEditWalletPortfolioBinding {
        // Inflated with no parent and attachToRoot false, so the returned view is the detached
        // layout root that the binding wraps.
        val view = p1.inflate(R.layout.fragment_edit_wallet_portfolio, null, false)
        // id is updated before every lookup, so on failure it still holds the id of the view that
        // came back null, which the error message reports.
        var id = R.id.dividerCalculateOnTotal
        val firstDivider = ViewBindings.findChildViewById<View>(view, R.id.dividerCalculateOnTotal)
        if (firstDivider != null) {
            id = R.id.dividerTransactionNotifications
            val secondDivider = ViewBindings.findChildViewById<View>(view, R.id.dividerTransactionNotifications)
            if (secondDivider != null) {
                id = R.id.epivEditPortfolioTotalCost
                val firstInput = ViewBindings.findChildViewById<EditPortfolioInputView>(view, R.id.epivEditPortfolioTotalCost)
                if (firstInput != null) {
                    id = R.id.epivPortfolioTitle
                    val secondInput = ViewBindings.findChildViewById<EditPortfolioInputView>(view, R.id.epivPortfolioTitle)
                    if (secondInput != null) {
                        id = R.id.epivWalletAddress
                        val thirdInput = ViewBindings.findChildViewById<EditPortfolioInputView>(view, R.id.epivWalletAddress)
                        if (thirdInput != null) {
                            id = R.id.switchCalculateOnTotal
                            val firstSwitch = ViewBindings.findChildViewById<SwitchCompat>(view, R.id.switchCalculateOnTotal)
                            if (firstSwitch != null) {
                                id = R.id.switchTransactionNotifications
                                val secondSwitch = ViewBindings.findChildViewById<SwitchCompat>(view, R.id.switchTransactionNotifications)
                                if (secondSwitch != null) {
                                    // Reached only when all seven lookups succeeded; the root must
                                    // be a LinearLayout or this cast throws.
                                    return FragmentEditWalletPortfolioBinding(
                                        view as LinearLayout,
                                        firstDivider,
                                        secondDivider,
                                        firstInput,
                                        secondInput,
                                        thirdInput,
                                        firstSwitch,
                                        secondSwitch
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if the first switch is missing, id holds R.id.switchCalculateOnTotal here
        // and its full resource name is reported.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        /**
         * A single shared instance; its constructor arguments describe the inflate reference and
         * are not stored by this class.
         */
        val INSTANCE = EditWalletPortfolioBindingInflater(
            1,
            FragmentEditWalletPortfolioBinding::class.java,
            "inflate",
            "inflate(Landroid/view/LayoutInflater;)Lcom/fenmetix/crypto/databinding/FragmentEditWalletPortfolioBinding;",
            0
        )
    }
}
