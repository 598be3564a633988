package extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsViewModel
import com.fenmetix.crypto.home.alerts.ValdaNiaFragment

/** Fragment helpers (ValdaNiaFragment). */
object FragmentExtensions {

    /** Runs [action] only while [fragment] is attached to its activity. */
    @JvmStatic
    fun runIfAttached(fragment: Fragment, action: Runnable) {
        if (fragment.isAdded) action.run()
    }

    /**
     * Hands [onValue] the coin's significant-change notification state each time the coin page's view
     * model has it (for as long as the fragment's view lives), and asks the backend for it.
     */
    @JvmStatic
    fun observeInFragment(fragment: ValdaNiaFragment, onValue: (Any?) -> Unit) {
        val viewModel = ViewModelProvider(fragment.requireActivity(), CoinDetailsViewModel.Factory)[CoinDetailsViewModel::class.java]
        viewModel.significantStatusData.observe(fragment.viewLifecycleOwner) { onValue(it) }
        viewModel.getSignificantStatus(false)
    }
}
