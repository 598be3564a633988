/*
 * Handles events and view-model updates for ItemsListDetailsFragment through one (Any?) -> Unit
 * type, with kind picking the branch and args cast to that branch's input. Most branches redraw
 * parts of the binding (filter chips, rows, loading and empty states, selectors), so they throw if
 * the binding is null when called. The last two branches open the portfolio selection activity or
 * a network selection dialog. That dialog gets a kind 0 instance of this class, so a chosen
 * network comes back to onNetworkSelected.
 */
package app.viewmodel

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.view.isVisible
import app.analytics.AnalyticsTracker
import androidx.core.os.bundleOf
import app.analytics.ListItem
import app.analytics.setOnClickAction
import app.analytics.hideView
import app.analytics.showDialogFragment
import app.callback.UiActionHandler
import app.portfolio.isFavorite
import app.ui.adapters.MixedItemsAdapter
import app.ui.binding.ItemsListDetailsBinding
import app.utils.showToast
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.components.fragment.ItemsListDetailsFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.ItemsListItemFieldsFragment
import com.fenmetix.crypto.portfolio_analytics.models.model.ItemsListItemModel
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsFilterModel
import com.fenmetix.crypto.portfolio_v2.activity.PortfolioSelectionActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioNetworkSelectionFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionIntentModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionSource

class ItemsListDetailsCallback(
    val fragment: ItemsListDetailsFragment,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(args: Any?) {
        when (kind) {
                0 -> {
                    val it = args as PortfolioSelectionModel
                    fragment.onNetworkSelected(it)
                }

                // Opens a dialog for the item's fields, passed in the arguments bundle under
                // extra_key_analytics_fields and shown on the child fragment manager.
                1 -> {
                    val it = args as ItemsListItemModel
                    val fieldsFragment = ItemsListItemFieldsFragment()
                    fieldsFragment.arguments = bundleOf("extra_key_analytics_fields" to it.fields)
                    fieldsFragment.showDialogFragment(fragment.childFragmentManager)
                }

                2 -> {
                    val it = args as List<AnalyticsFilterModel>
                    // Clears the existing chips first so each call fully rebuilds the group;
                    // without this, repeated filter lists would stack duplicate chips.
                    fragment.binding!!.filtersGroup.removeAllViews()
                    it.forEach { filter ->
                        val inflater = LayoutInflater.from(fragment.requireContext())
                        val parent = fragment.binding!!.filtersGroup
                        // Inflated with attachToRoot false to get the chip view itself, which is
                        // then added explicitly. The layout root must be an AppCompatRadioButton
                        // or the cast below throws.
                        val rootView = inflater.inflate(R.layout.item_analytics_filter_chip, parent, false)
                        parent.addView(rootView)
                        if (rootView == null) {
                            throw NullPointerException("rootView")
                        }
                        (rootView as AppCompatRadioButton).run {
                            // Each chip gets a click action built from this fragment and its own
                            // filter, and starts checked when that filter is marked selected.
                            setOnClickAction(UiActionHandler(27, fragment, filter))
                            text = filter.name
                            isChecked = filter.selected
                        }
                    }
                }

                3 -> {
                    @Suppress("UNCHECKED_CAST")
                    val it = args as List<ListItem>
                    // Shows the empty view exactly when the new list has no items, then swaps the
                    // adapter contents and redraws every row.
                    fragment.binding!!.emptyView.isVisible = it.isEmpty()
                    fragment.adapter.value.run {
                        items.clear()
                        items.addAll(it)
                        notifyDataSetChanged()
                    }
                }

                4 -> {
                    val it = args as Boolean
                    // Loading and the list never show together. True shows the loader, hides the
                    // list and hides the empty view. False reverses the first two but leaves the
                    // empty view as it was, so it reappears only through the list-update branch.
                    fragment.binding!!.loadingLayout.isVisible = it
                    fragment.binding!!.recyclerView.isVisible = !it
                    if (it) fragment.binding!!.emptyView.hideView()
                }

                5 -> {
                    @Suppress("UNCHECKED_CAST")
                    val it = args as List<PortfolioSelectionModel>
                    val binding = fragment.binding!!
                    // The selector receives both the portfolio id resolved by the view model and
                    // the full list to choose from.
                    binding.portfolioSelectionView.setPortfolios(fragment.viewModel.resolvePortfolioId(), it)
                }

                6 -> {
                    val it = args as String
                    showToast(fragment.requireContext(), it)
                    fragment.binding!!.portfolioSelectionView.isEnabled = true
                }

                7 -> {
                    val it = args as PortfolioSelectionModel?
                    fragment.binding!!.networkSelectionView.isVisible = it != null
                    it?.let {
                        fragment.binding!!.networkSelectionView.bind(it)
                    }
                }

                8 -> {
                    val it = args as View
                    // Clicks are ignored for favorite selection types; otherwise the click is
                    // tracked and the selection activity is launched through the result launcher.
                    if (!fragment.viewModel.selectionType.isFavorite) {
                        AnalyticsTracker.trackPortfolioSelectClicked(
                            fragment.viewModel.analytics?.id,
                            fragment.viewModel.portfolioId,
                            fragment.viewModel.selectionType.name.lowercase(),
                        )
                        fragment.resultLauncher.launch(
                            Intent(
                                fragment.requireContext(),
                                PortfolioSelectionActivity::class.java
                            )
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .putExtra(
                                    "extra_key_portfolio_selection_intent_model",
                                    PortfolioSelectionIntentModel(
                                        if (fragment.viewModel.analytics?.id == "top-interacted-list") PortfolioSelectionSource.AnalyticsItemsList else PortfolioSelectionSource.Analytics,
                                        if (fragment.viewModel.analytics?.id == "top-interacted-list") fragment.viewModel.analytics?.id else "analytics",
                                        fragment.viewModel.resolvePortfolioId(),
                                        false,
                                        true,
                                        fragment.viewModel.selectionType
                                    ),
                                ),
                            null,
                        )
                    }
                }

                else -> {
                    val it = args as View
                    // Clicks are dropped only while loading is exactly true, so a null or false
                    // value lets the network dialog open.
                    if (fragment.viewModel.loading.value == true) {
                        return
                    }
                    AnalyticsTracker.trackNetworkSelectClicked(
                        fragment.viewModel.analytics?.id,
                        fragment.viewModel.selectedNetworkFilter(),
                        fragment.viewModel.portfolioId,
                        fragment.viewModel.selectionType.name.lowercase(),
                    )
                    PortfolioNetworkSelectionFragment(
                        fragment.viewModel.selectionItems,
                        ItemsListDetailsCallback(fragment, 0),
                        null,
                        false,
                        true,
                        fragment.viewModel.selectionType
                    ).showDialogFragment(
                        fragment.childFragmentManager
                    )
                }
            }
        }
}
