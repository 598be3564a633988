/*
 * Acts as one callback type for the network chooser screen. mode picks the action and decides what
 * the argument must be: a network list, a message string, nothing, a scroll state or a chosen
 * network.
 */
package app.adapter

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.openLinkFromFragment
import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.portfolio.connection.multi_wallet.choose_currency.ChooseFennoLiaCurrencyFragment
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaNetworkModel
import app.ui.ToastUtils

class ChooseNetworkCallback(val fragment: ChooseFennoLiaCurrencyFragment, val mode: Int) :
    (Any?) -> Unit {

    override fun invoke(it: Any?) {
        when (mode) {
            0 -> {
                val adapter = fragment.networkAdapter.value
                // Copies the list into the adapter and redraws every row, because no per-item
                // change is computed.
                adapter.items = ArrayList(it as List<FennoLiaNetworkModel>)
                adapter.notifyDataSetChanged()
            }
            1 -> ToastUtils.showToast(fragment.requireContext(), it as String)
            2 -> fragment.openLinkFromFragment(
                "https://roadmap.example/b/request-a-network-in-multi-chain-wallets",
            )
            // Hides the keyboard as soon as the user starts dragging the list.
            3 -> if (it as Int == RecyclerView.SCROLL_STATE_DRAGGING) {
                ToastUtils.hideKeyboard(fragment.requireContext(), fragment.requireActivity().currentFocus)
            }

            else -> {
                // Any other mode treats the argument as the picked network. It logs the network,
                // hides the keyboard, returns it to the calling activity under
                // extra_key_checked_item and closes the screen.
                val networkModel = it as FennoLiaNetworkModel
                AnalyticsTracker.dispatchEvent(
                    "multi_address_network_selected",
                    false,
                    true,
                    false,
                    AnalyticsParam("connection_id", fragment.viewModel.connectionId),
                    AnalyticsParam("selected_option", networkModel.id),
                )
                ToastUtils.hideKeyboard(fragment.requireContext(), fragment.requireActivity().currentFocus)
                // The result is set before finish so the calling activity receives it.
                fragment.requireActivity().setResult(
                    Activity.RESULT_OK,
                    Intent().apply { putExtra("extra_key_checked_item", networkModel) })
                fragment.requireActivity().finish()
            }
        }
    }
}
