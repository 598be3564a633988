/*
 * Routes the connection fragment's UI callbacks by index: each branch casts the incoming value to
 * the type it expects, then changes the fragment's view model, updates its binding, logs analytics
 * or starts another activity. Removing, adding and scanning fields go through the view model,
 * while list, submit-button and merge-button updates are applied straight to the views. Branch 7
 * builds another ClickHandler with index 2, so a choice made in the merge dialog comes back here
 * and reaches connectAndMerge. Index 9, which FennoLiaSupplier passes in, and any index not listed
 * falls to the currency chooser branch.
 */
package fennolia

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.SimpleItemAnimator
import binding.MultiWalletBinding
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.FennoLiaConnectionFragment
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaFieldModel
import com.fenmetix.crypto.scan_qr.ScanQrActivity
import app.portfolio6.FennoLiaViewModel
import androidx.lifecycle.lifecycleScope
import app.analytics.showDialogFragment
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.ConnectAndMergeFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioConnectAndMergeModel
import kotlinx.coroutines.launch
import com.fenmetix.crypto.portfolio.connection.multi_wallet.choose_currency.ChooseFennoLiaCurrencyActivity

// Handles the fragment's callbacks; index selects which one.
class ClickHandler(
    val fragment: FennoLiaConnectionFragment,
    val index: Int
) : (Any?) -> Unit {

    /**
     * The casts are unchecked against the index, so a value of the wrong type throws
     * ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (index) {
            0 -> {
                val field = value as FennoLiaFieldModel
                val viewModel = fragment.viewModel
                val fields = viewModel.fields
                // The field is matched by id, not by reference; if no field has that id, nothing
                // changes and no event is logged.
                val position = fields.indexOfFirst { it.id == field.id }
                if (position != -1) {
                    // The list is copied and edited, then assigned back, so the view model gets a
                    // new list instead of having its current one changed in place.
                    val mutableFields = fields.toMutableList()
                    mutableFields.removeAt(position)
                    viewModel.fields = mutableFields
                    viewModel.publishFields(true)
                    viewModel.updateSubmitState()

                    val connectionId = viewModel.connectionPortfolio.id
                    // A field without a network sends a null selected_network.
                    val networkId = field.network?.id
                    val event = "multi_address_field_removed"
                    val param1 = AnalyticsParam("connection_id", connectionId)
                    val param2 = AnalyticsParam("selected_network", networkId)
                    AnalyticsTracker.dispatchEvent(
                        event,
                        false,
                        true,
                        false,
                        param1, param2
                    )
                }
            }

            1 -> {
                val field = value as FennoLiaFieldModel
                val viewModel = fragment.viewModel
                // The field the scan is for is recorded before the scanner starts; it is recorded
                // even if the launcher is null.
                viewModel.pendingField = field

                fragment.scanQrLauncher?.launch(Intent(fragment.requireContext(), ScanQrActivity::class.java))
            }

            2 -> {
                val id = value as String
                // connectAndMerge runs in the fragment's lifecycleScope, so it is cancelled with
                // that scope.
                fragment.lifecycleScope.launch {
                    fragment.connectAndMerge(id)
                }
            }

            3 -> {
                val viewModel = fragment.viewModel
                val connectionId = viewModel.connectionPortfolio.id
                // This counts the fields before the new one is added: with 2 fields,
                // section_number is 2 and a third field follows.
                val sectionNumber = viewModel.fields.size
                val event = "multi_address_add_another_clicked"
                val param1 = AnalyticsParam("connection_id", connectionId)
                val param2 = AnalyticsParam("section_number", sectionNumber)
                AnalyticsTracker.dispatchEvent(
                    event,
                    false,
                    true,
                    false,
                    param1, param2
                )

                val netwotkField = viewModel.createAutoDetectNetwork()
                viewModel.addNetworkField(netwotkField)
            }

            4 -> {
                val viewModel = fragment.viewModel
                // This republishes the candidate list that FennoLiaSupplier fills, through
                // mutableError.
                viewModel.mutableError.value = viewModel.cachedNetworks
            }

            5 -> {
                val isVisible = value as Boolean
                with(fragment.binding) {
                    btnSubmit.isEnabled = isVisible
                    // A disabled button stays on screen but is dimmed to 0.6 alpha.
                    val alpha = if (isVisible) 1f else 0.6f
                    btnSubmit.alpha = alpha
                }
            }

            6 -> {
                // Only the Pair itself is checked at runtime; the list's element type and the
                // Boolean are not.
                val pair = value as Pair<List<FennoLiaFieldModel>, Boolean>
                val shouldAnimate = pair.second
                val networks = pair.first
                if (shouldAnimate) {
                    val binding = fragment.binding
                    // If the animator is not a SimpleItemAnimator, no toggling happens.
                    val animator =
                        binding.rvFields.itemAnimator as? SimpleItemAnimator

                    animator?.apply {
                        // Change animations are switched off while the new list is diffed, so
                        // changed rows are not cross-faded.
                        supportsChangeAnimations = false
                    }

                    val adapter = fragment.fieldsAdapter.value
                    // The callback runs once the list is committed, which switches change
                    // animations back on.
                    adapter.submitList(networks, Runnable {
                        animator?.supportsChangeAnimations = true
                    })
                } else {
                    // Without the flag, the list is submitted and the animator keeps its current
                    // setting.
                    fragment.fieldsAdapter.value.submitList(networks)
                }
            }

            7 -> {
                val portfolios = value as List<PortfolioConnectAndMergeModel?>
                val dialog = ConnectAndMergeFragment(
                    portfolios,
                    ClickHandler(fragment, 2)
                )
                dialog.showDialogFragment(fragment.childFragmentManager)
            }

            8 -> {
                val visible = value as Boolean
                with(fragment.binding) {
                    // GONE removes the hidden button from the layout instead of leaving an empty
                    // gap.
                    btnMerge.visibility = if (!visible) View.GONE else View.VISIBLE
                }
            }

            else -> {
                val field = value as FennoLiaFieldModel
                val viewModel = fragment.viewModel
                viewModel.pendingField = field

                // Nothing launches when the launcher is null, but pendingField has already been
                // set.
                fragment.chooseCurrencyLauncher?.let { launcher ->
                    val context = fragment.requireContext()
                    // The list is copied into an ArrayList because putParcelableArrayListExtra
                    // takes only an ArrayList.
                    val currencies = ArrayList(viewModel.networks)
                    val connectionId = viewModel.connectionPortfolio.id
                    val networkId = field.network?.id
                    val intent = Intent(context, ChooseFennoLiaCurrencyActivity::class.java)
                    intent.putExtra("extra_key_connection_id", connectionId)
                    intent.putParcelableArrayListExtra("extra_key_blockchain_tokens", currencies)
                    // The field's network id marks the checked item and may be null.
                    intent.putExtra("extra_key_checked_item", networkId)
                    launcher.launch(intent)
                }
            }
        }
    }
}
