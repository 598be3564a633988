package app.discover2

import android.view.View
import com.fenmetix.crypto.discover.activity.DiscoverItemsByTypeFragment
import com.fenmetix.crypto.discover.fragment.DiscoverDetailsFragment
import com.fenmetix.crypto.discover.model.DiscoverItemModel
import app.analytics.AnalyticsTracker
import app.analytics.showDialogFragment
import app.analytics.showFragmentMessage
import app.analytics.toBundle

/**
 * Callback Lambda that switches based on the 'kind' to handle various events.
 * Handles title updates, list updates, loading states, messages, and item clicks.
 */
class DiscoverItemsCallback(
    private val fragment: DiscoverItemsByTypeFragment,
    private val kind: Int
) : (Any?) -> Unit {

    /**
     * The kind picks which input type is expected; an input of any other type makes the cast throw
     * ClassCastException.
     */
    override fun invoke(input: Any?) {
        // Kinds 0 to 3 have fixed meanings; every other kind is treated as an item click.
        when (kind) {
            0 -> {
                // Update tertiary view title (ActionBar)
                fragment.binding.tertiaryView.setTitle(input as String)
            }

            // toList hands the adapter a copy, so later changes to the caller's list don't reach
            // the submitted one.
            1 -> {
                // Update items adapter with the new list
                fragment.adapter.value.submitList((input as List<DiscoverItemModel>).toList())
            }

            2 -> {
                // Toggle loader visibility based on loading state
                fragment.binding.loaderDiscoverSections.visibility =
                    if (input as Boolean) View.VISIBLE else View.GONE
            }

            3 -> {
                // Show feedback message to the user
                fragment.showFragmentMessage(input as String)
            }

            else -> {
                // Open details for a discover item and log analytics
                val item = input as DiscoverItemModel
                // The analytics label is "all_assets" when no portfolio is selected, otherwise the
                // portfolio name.
                AnalyticsTracker.trackDiscoverDetailsOpened(
                    fragment.viewModel.source,
                    if (fragment.viewModel.portfolioId == null) "all_assets" else fragment.viewModel.portfolioName
                )
                // The details screen gets both the whole item and its id, plus the portfolio id
                // and source of this view model.
                val detailsFragment = DiscoverDetailsFragment().apply {
                    arguments = toBundle(
                        Pair("extra_key_discover_item_model", item),
                        Pair("extra_key_discover_id", item.id),
                        Pair("extra_key_portfolio_id", fragment.viewModel.portfolioId),
                        Pair("source", fragment.viewModel.source)
                    )
                }
                // Shown through this fragment's child fragment manager.
                detailsFragment.showDialogFragment(fragment.childFragmentManager)
            }
        }
    }
}
