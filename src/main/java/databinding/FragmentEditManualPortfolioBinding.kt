package databinding

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.portfolio.edit.base.EditPortfolioInputView

/**
 * Binding of fragment_edit_manual_portfolio, as PortfolioBindingInflater builds it.
 * EditManualPortfolioFragment names the same views by their other names (app.ui.binding.EditManualPortfolioBinding):
 * the name input, the total cost input, the show-on-total switch and the divider above it.
 */
class FragmentEditManualPortfolioBinding(
    private val rootView: LinearLayout,
    val cvPortCreateTxAvatar: View,
    val viewTxCreatePortfolioNameInput: EditPortfolioInputView,
    val viewTxCreatePortfolioWalletScan: EditPortfolioInputView,
    val viewTxCreatePortfolioSwitch: SwitchCompat,
) : ViewBinding {
    val epivPortfolioTitle get() = viewTxCreatePortfolioNameInput
    val epivEditPortfolioTotalCost get() = viewTxCreatePortfolioWalletScan
    val switchCalculateOnTotal get() = viewTxCreatePortfolioSwitch
    val dividerCalculateOnTotal get() = cvPortCreateTxAvatar

    override fun getRoot(): View = rootView
}
