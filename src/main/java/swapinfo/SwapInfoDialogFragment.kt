package swapinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.fenmetix.crypto.portfolio.R
import swapbase.BaseWalletActivity

/**
 * The swap's details (SwapWalletActivity.showInfoDialog, EXTRA_FROM_DEFI false): the rate, the minimum received, the
 * fee and who swaps, from the quote the screen's view model loaded.
 */
class SwapInfoDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_swap_info, container, false)
        val quote = (requireActivity() as? BaseWalletActivity)?.viewModel?.infoLiveData?.value ?: return view
        view.findViewById<TextView>(R.id.label_rate).text = quote.rate.stripTrailingZeros().toPlainString()
        view.findViewById<TextView>(R.id.label_min_received_value).text = quote.minReceived.stripTrailingZeros().toPlainString()
        view.findViewById<TextView>(R.id.label_fee).text = String.format(java.util.Locale.US, "$%.2f", quote.feeUsd)
        view.findViewById<TextView>(R.id.label_provider).text = quote.provider
        return view
    }
}
