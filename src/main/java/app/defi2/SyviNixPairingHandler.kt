/*
 * Handles three SyviNixFragment events that need SyviNixViewModel state: kind 0 starts a wallet
 * connection, kind 1 fills the portfolio list, and any other kind sets the currency sign beside
 * the price input.
 */
package app.defi2

import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.defi4.SyviNixViewModel
import app.navigation.launchWalletConnect
import app.ui.binding.FragmentSyviNixBinding
import com.fenmetix.crypto.defi.fragment.SyviNixFragment

/**
 * Callback of [SyviNixFragment] that also reads from [viewModel]; [actionId] selects the handled event.
 */
class SyviNixPairingHandler(
    val fragment: SyviNixFragment,
    val viewModel: SyviNixViewModel,
    val actionId: Int,
) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        when (actionId) {
            0 -> {
                // A null URL skips the branch. The pairing URI is parsed only when the view model
                // has one; otherwise launchWalletConnect receives null.
                val wcUrl = data as String?
                wcUrl?.let {
                    val uri =
                        viewModel.pairing?.uri?.let { uriString -> Uri.parse(uriString) }
                    fragment.launchWalletConnect(it, uri)
                }
            }

            1 -> {
                val url = data as List<String>
                // The fragment is notified before the list is set; the selected portfolio id, or
                // null if none is selected, goes with the list.
                fragment.onPortfoliosReceived()
                (fragment.binding as FragmentSyviNixBinding).listDefiPortfolios
                    .setPortfolios(viewModel.selectedPortfolio()?.id, url)
            }

            else -> {
                val isNeedCurrencySign = data as Boolean
                // If no currency model matches the selected currency, the sign falls back to an
                // empty string.
                val currencySign =
                    viewModel.currencySettings.getCurrencyModel(viewModel.selectedCurrency())?.sign ?: ""

                val binding = fragment.binding as FragmentSyviNixBinding
                val currencySignView =
                    binding.priceSelectionViewSyviNix.binding.tvCurrencySign as AppCompatTextView
                // The text is set even while the view is hidden, so it is already current when a
                // later event shows it.
                currencySignView.visibility = if (isNeedCurrencySign) View.VISIBLE else View.GONE
                currencySignView.text = currencySign
            }
        }
    }
}
