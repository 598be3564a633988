package app.ui.callbacks

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import app.nft.model.NFTCollectionsSortType
import app.nft.model.NFTCollectionsValueBy
import collections.CollectionUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.alerts.create_alert.activity.CreateAlertActivity
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import com.fenmetix.crypto.nft.NFTCollectionDetailsActivity
import com.fenmetix.crypto.nft.nft_collections_tab.NFTCollectionsTabFragment
import util.ToastUtils

/**
 * One class stands in for several one-argument lambdas; caseIndex chooses the body and fixes the
 * type obj is cast to, so a wrong index throws ClassCastException.
 */
class NftCollectionsTabCallback(
    val fragment: NFTCollectionsTabFragment,
    val caseIndex: Int
) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        when (caseIndex) {
            0 -> {
                fragment.viewModel.nftValueBy = obj as NFTCollectionsValueBy
                fragment.viewModel.reloadCollections()
            }
            1 -> {
                fragment.viewModel.assetSort = obj as NFTCollectionsSortType
                fragment.viewModel.loadCollections(true)
            }
            2 -> {
                // The string value is not used; the cast only checks its type.
                obj as String
                // A pending skipReload swallows exactly one reload, then clears itself so the next
                // call reloads.
                if (!fragment.viewModel.skipReload) {
                    fragment.viewModel.reloadCollections()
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
                val newItems = CollectionUtils.toList(collection)
                adapter.items.clear()
                adapter.items.addAll(newItems)
                adapter.notifyDataSetChanged()
                // The empty layout shows when the list holds exactly one item, not zero.
                fragment.binding!!.layoutNftCollectionsTabEmpty.visibility = if (list.size == 1) View.VISIBLE else View.GONE
            }
            4 ->                 ToastUtils.show(fragment.requireContext(), obj as String)
            5 ->                 fragment.startActivity(
                    Intent(
                        fragment.requireContext(),
                        CreateAlertActivity::class.java
                    ).putExtras(Bundle().apply {
                        putParcelable(
                            "extra_create_edit_alert_model",
                            obj as CreateOrEditAlertModel
                        )
                    })
                )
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
                        // changes the label to the default column.
                        val isChecked = (binding.tertiaryView as SwitchCompat).isChecked
                        (binding.tertiaryView as SwitchCompat).isChecked = !isChecked
                        (binding.quaternaryView as AppCompatTextView).text = if (isChecked) {
                            popup.listAdapter.stringProvider.getString(R.string.column_default)
                        } else {
                            popup.listAdapter.stringProvider.getString(R.string.column_by_wallet)
                        }
                        (binding.quaternaryView as AppCompatTextView).isSelected = isChecked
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
                            putString("portfolio_id", fragment.viewModel.portfolioId)
                            putBoolean("select_holdings", true)
                        }
                    )
                )
        }
        // Always returns Unit so every case fits the (Any?) -> Any? signature.
        return Unit
    }
}
