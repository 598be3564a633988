/*
 * Zero-argument action for the protocol details fragment. It returns Any so one class can serve
 * both as a side effect that yields Unit and as a factory that yields an adapter.
 */
package defi.totalvalue

import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.portfolio.defi.fragment.DefiDetailsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import portfolio.defi.adapters.DeFiSectionAdapter

// Kind 0 reloads the protocols, any other kind creates the protocols adapter.
class DefiDetailsFragmentAction(val activity: DefiDetailsFragment, val kind: Int) :
    () -> Any {
    override fun invoke() : Any = when (kind) {
        0 -> {
            with (activity.viewModel) {
                // The reload runs in viewModelScope on the main dispatcher combined with
                // dispatcherContext. It is therefore cancelled with the view model, not with the
                // fragment.
                viewModelScope.launch(Dispatchers.Main + dispatcherContext) { reloadFilteredProtocols() }
            }
            Unit
        }
        else -> {
            val _this = activity
            // The adapter's two callbacks are DeFiSectionListener kinds 1 and 2: one returns a
            // portfolio id, the other copies an address.
            DeFiSectionAdapter(
                DeFiSectionListener(_this, 1),
                DeFiSectionListener(_this, 2)
            )
        }
    }
}
