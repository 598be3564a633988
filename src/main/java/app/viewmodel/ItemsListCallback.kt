/*
 * Routes UI events for ItemsListFragment through one (Any?) -> Unit object, with kind choosing the
 * handler and args cast to whatever that handler expects. Kind 0 and the else case open the
 * details screen, kind 1 shows an info bottom sheet, and kind 2 replaces the adapter's rows.
 */
package app.viewmodel

import android.os.Bundle
import android.view.View
import app.analytics.ListItem
import app.analytics.AnalyticsTracker
import app.analytics.showDialogFragment
import app.ui.adapters.MixedItemsAdapter
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.ItemsListFragment
import com.fenmetix.crypto.portfolio_analytics.models.model.ItemsListItemModel

class ItemsListCallback(
    val fragment: ItemsListFragment,
    val kind: Int,
) : (Any?) -> Unit {
    /**
     * Each branch casts args to its expected type without a check, so passing the wrong type or
     * null for a kind throws before any work is done.
     */
    override fun invoke(args: Any?) {
        when (kind) {
                0 -> {
                    val it = args as View
                    fragment.showDetails()
                }

                1 -> {
                    val it = args as View
                    fragment.viewModel.analyticsModel?.run {
                        // Runs only when both the analytics model and its info are non-null.
                        // Inside, it is the info value, which goes into the sheet's arguments
                        // under info_model.
                        info?.let {
                            AnalyticsTracker.trackAnalyticsInfoClicked(
                                fragment.viewModel.selectionType.name.lowercase(),
                                id
                            )
                            val infoFragment = InfoBottomSheetFragment()
                            val bundle = Bundle()
                            bundle.putParcelable("info_model", it)
                            infoFragment.arguments = bundle
                            infoFragment.showDialogFragment(fragment.childFragmentManager)
                        }
                    }
                }

                2 -> {
                    @Suppress("UNCHECKED_CAST")
                    val it = args as List<ListItem>
                    fragment.adapter.value.run {
                        items.clear()
                        items.addAll(it)
                        notifyDataSetChanged()
                    }
                }

                else -> {
                    val item = args as ItemsListItemModel
                    fragment.showDetails()
                }
            }
        }
}
