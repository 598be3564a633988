package app.ui.callbacks

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.fenmetix.crypto.R
import app.analytics.ListItem
import app.nft.model.NFTCollectionsSortType
import app.nft.model.NFTCollectionsValueBy
import com.fenmetix.crypto.nft.NFTCollectionDetailsActivity
import com.fenmetix.crypto.nft.nft_collections_tab.NFTCollectionsTabFragment
import app.ui.ToastUtils
import com.fenmetix.crypto.home.alerts.create_alert.CreateAlertActivity
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel

/**
 * One class stands in for several one-argument lambdas; caseIndex chooses the body and fixes the
 * type obj is cast to, so a wrong index throws ClassCastException.
 */
// Kinds 0, 1, 3, 4 and 7 (the list, its errors, a collection's page, the value-by and sort
// choices), 5 (the create-alert form), 6 (the hide result) and 2 (a search reload). util.ToastUtils.show -> app.ui.ToastUtils.showToast; the view model's names:
// nftValueBy -> offerType, reloadCollections -> refreshPortfolioItems, assetSort -> filter, loadCollections ->
// loadPage, portfolioId -> selectionId; the binding's layoutNftCollectionsTabEmpty -> emptyStateView.
class NftCollectionsTabCallback(
    val fragment: NFTCollectionsTabFragment,
    val caseIndex: Int
) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        when (caseIndex) {
            0 -> {
                fragment.viewModel.offerType = obj as NFTCollectionsValueBy
                fragment.viewModel.refreshPortfolioItems()
            }
            1 -> {
                fragment.viewModel.filter = obj as NFTCollectionsSortType
                fragment.viewModel.loadPage(true)
            }
            // Kind 2 is compile-only (nothing constructs it); reloadCollections -> refreshPortfolioItems
            // as kind 0, skipReload written on the view model.
            2 -> {
                // The string value is not used; the cast only checks its type.
                obj as String
                // A pending skipReload swallows exactly one reload, then clears itself so the next
                // call reloads.
                if (!fragment.viewModel.skipReload) {
                    fragment.viewModel.refreshPortfolioItems()
                } else {
                    fragment.viewModel.skipReload = false
                }
            }
            3 -> {
                val list = obj as List<*>
                val adapter = fragment.adapter
                val collection = list
                // The items are copied before the adapter list is cleared, so this also works when
                // list is the adapter's own backing list.
                val newItems = collection.map { it as ListItem }
                adapter.items.clear()
                adapter.items.addAll(newItems)
                adapter.notifyDataSetChanged()
                // The empty layout shows when the list holds exactly one item, not zero.
                fragment.binding!!.emptyStateView.visibility = if (list.size == 1) View.VISIBLE else View.GONE
            }
            4 ->                 ToastUtils.showToast(fragment.requireContext(), obj as String)
            // create_alert.activity.CreateAlertActivity -> the built create_alert.CreateAlertActivity,
            // which reads the model under EXTRA_CREATE_EDIT_ALERT_MODEL.
            5 ->                 fragment.startActivity(
                    Intent(
                        fragment.requireContext(),
                        CreateAlertActivity::class.java
                    ).putExtras(Bundle().apply {
                        putParcelable(
                            "EXTRA_CREATE_EDIT_ALERT_MODEL",
                            obj as CreateOrEditAlertModel
                        )
                    })
                )
            // Sent by the view model's progressLiveData (NftCollectionsLoadJob: true once the
            // hide/unhide is stored, false when it failed); the label strings column_default / column_by_wallet ->
            // lbl_hide / action_show, the ones the popup's switch sets (CheckedChangeListener 0).
            // True closes the popup and drops its reference; false toggles the switch and swaps
            // the label to match.
            6 ->                 if (obj as Boolean) {
                    fragment.popup?.dismiss()
                    fragment.popup = null
                } else {
                    val popup = fragment.popup
                    if (popup != null) {
                        val binding = popup.binding
                        // isChecked is the state before the toggle, so a switch that was on
                        // gets the hide label back.
                        val isChecked = (binding.tertiaryView as SwitchCompat).isChecked
                        binding.tertiaryView.isChecked = !isChecked
                        (binding.quaternaryView as AppCompatTextView).text = if (isChecked) {
                            popup.listAdapter.stringResource.getString(R.string.lbl_hide)
                        } else {
                            popup.listAdapter.stringResource.getString(R.string.action_show)
                        }
                        binding.quaternaryView.isSelected = isChecked
                    }
                }
            else ->                 fragment.startActivity(
                    Intent(
                        fragment.requireContext(),
                        NFTCollectionDetailsActivity::class.java
                    ).putExtras(
                        Bundle().apply {
                            putString("nft_collection_id", obj as String)
                            putString("source", "portfolio")
                            putString("portfolio_id", fragment.viewModel.selectionId)
                            putBoolean("select_holdings", true)
                        }
                    )
                )
        }
        // Always returns Unit so every case fits the (Any?) -> Any? signature.
        return Unit
    }
}
