package app.ui.binding

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.portfolio.edit.base.EditPortfolioInputView

/**
 * Binding of fragment_edit_wallet_portfolio, in the order EditWalletPortfolioBindingInflater
 * builds it: the dividers above the two switches, the total cost, name and wallet address inputs, the
 * show-on-total and transaction-notification switches.
 */
class FragmentEditWalletPortfolioBinding(
    private val rootView: LinearLayout,
    val dividerCalculateOnTotal: View,
    val dividerTransactionNotifications: View,
    val epivEditPortfolioTotalCost: EditPortfolioInputView,
    val epivPortfolioTitle: EditPortfolioInputView,
    val epivWalletAddress: EditPortfolioInputView,
    val switchCalculateOnTotal: SwitchCompat,
    val switchTransactionNotifications: SwitchCompat,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
