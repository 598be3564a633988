/*
 * Fills the swap details layout from the screen that opened it, chosen by the EXTRA_FROM_DEFI
 * argument. Either path returns the layout unfilled when the activity is not the expected screen
 * or nothing has loaded yet.
 */
package swapinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.home.wallet.swap.defi.SwapDefiActivity
import swapbase.BaseWalletActivity

/**
 * The swap's details (SwapWalletActivity.showInfoDialog, EXTRA_FROM_DEFI false): the rate, the minimum received, the
 * fee and who swaps, from the quote the screen's view model loaded; SwapDefiActivity's (EXTRA_FROM_DEFI true): its
 * view model's swap details (v4/defi/swap/estimate's offer; the fee is its gas fee).
 */
class SwapInfoDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_swap_info, container, false)
        if (arguments?.getBoolean("EXTRA_FROM_DEFI") == true) return showDefi(view)
        // Reads the quote last stored in infoLiveData, which SwapViewModel sets on each answered
        // quote request.
        val quote = (requireActivity() as? BaseWalletActivity)?.viewModel?.infoLiveData?.value ?: return view
        view.findViewById<TextView>(R.id.label_rate).text = quote.rate.stripTrailingZeros().toPlainString()
        view.findViewById<TextView>(R.id.label_min_received_value).text = quote.minReceived.stripTrailingZeros().toPlainString()
        // Locale.US keeps a decimal point whatever the device locale, e.g. 1.234 shows "$1.23".
        view.findViewById<TextView>(R.id.label_fee).text = String.format(java.util.Locale.US, "$%.2f", quote.feeUsd)
        view.findViewById<TextView>(R.id.label_provider).text = quote.provider
        return view
    }

    private fun showDefi(view: View): View {
        val swap = requireActivity() as? SwapDefiActivity ?: return view
        val viewModel = swap.createViewModel()
        val info = viewModel.swapDetails.value ?: return view
        // With an amount of zero or less the rate stays as the layout has it, which also avoids
        // dividing by zero.
        if (viewModel.amount.signum() > 0)
            // MathContext(10) rounds to ten significant digits, so a non-terminating quotient does
            // not throw, e.g. 1 received for 3 shows 0.3333333333.
            view.findViewById<TextView>(R.id.label_rate).text = info.toAmount.divide(viewModel.amount, java.math.MathContext(10)).stripTrailingZeros().toPlainString()
        view.findViewById<TextView>(R.id.label_min_received_value).text = info.minimumReceived?.amount?.toString() ?: ""
        // A missing gas fee shows "$0.00".
        view.findViewById<TextView>(R.id.label_fee).text = String.format(java.util.Locale.US, "$%.2f", info.gasFeeUsd ?: 0.0)
        view.findViewById<TextView>(R.id.label_provider).text = info.provider
        return view
    }
}
