/*
 * Callback for the DeFi protocols fragment, with kind selecting what value arrives and what is
 * done with it. Kind 0 reacts to every change after the first by rebuilding items or refreshing.
 * Kind 1 submits the asset list and toggles the empty view, and kind 2 hides the empty view on
 * true. Kind 3 shows a message and kind 4 opens the details activity through the fragment's
 * launcher. Any other kind reloads the parent portfolio, and every branch returns Unit.
 */
package defi.totalvalue

import android.content.Intent
import android.view.View
import androidx.core.view.isVisible
import app.analytics.showFragmentMessage
import app.ui.binding.FragmentProtocolsBinding
import com.fenmetix.crypto.portfolio.defi.DefiDetailsActivity
import com.fenmetix.crypto.portfolio.defi.fragment.DefiFragment
import com.fenmetix.crypto.portfolio.defi.model.ProtocolDetailsIntentModel
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment
import app.analytics.ListItem
import portfolio.defi.adapters.DeFiItemAdapter

class DefiFragmentCallback(val activity: DefiFragment, val kind: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?) : Any = when (kind) {
        0 -> {
            val _this = activity
            val data = p1 as String?

            // The first call only marks the initial data as bound.
            if (_this.initialDataBound) {
                with(_this.viewModel) {
                    // When protocol data is already held, the items are rebuilt from it; otherwise
                    // refresh(false) is called.
                    if (protocolData != null) {
                        buildItems()
                    } else {
                        refresh(false)
                    }
                }
                } else {
                    _this.initialDataBound = true
                }
            Unit
        }
        1 -> {
            val _this = activity
            val data = p1 as List<*>?

            _this.binding!!.apply {
                // A null list and an empty list both show the empty view. The nullable list is
                // still submitted to the adapter.
                containerEmptyDefiProtocols.isVisible = data.isNullOrEmpty()
                _this.assetsAdapter.value.submitList(data as List<ListItem>?)
            }
            Unit
        }
        2 -> {
            val _this = activity
            val data = p1 as Boolean

            // false leaves the visibility unchanged. Within this class, only kind 1 can make the
            // empty view visible again.
            if (data) {
                _this.binding!!.containerEmptyDefiProtocols.visibility = View.GONE
            }
            Unit
        }
        3 -> {
            val _this = activity
            val data = p1 as String?

            _this.showFragmentMessage(data)
            Unit
        }
        4 -> {
            val _this = activity
                val data = p1 as ProtocolDetailsIntentModel

            // With a null activityLauncher nothing is launched. The model travels under
            // extra_key_protocols, so its type must be one that Intent.putExtra accepts.
            _this.activityLauncher?.let {
                it.launch(Intent(_this.requireContext(), DefiDetailsActivity::class.java).apply {
                    putExtra("extra_key_protocols", data)
                }, null)
            }
            Unit
        }
        else -> {
            val _this = activity
            val data = p1 as Unit

            (_this.parentFragment as PortfolioFragment).reload(false)
            Unit
        }
    }
}
