/*
 * Routes the callbacks of a portfolio selection screen to its fragment. Each instance is built
 * with an integer key, and invoke casts its single argument to the type that key expects before
 * acting on the fragment, its view model or its view binding. The keys cover going to the home
 * screen, adding a portfolio or a group, selecting rows, opening a row's options sheet, showing
 * the loader, drag-and-drop reordering feedback and search bar setup. Instances also create
 * further handlers: key 13 hands a key 17 handler to the group-name dialog, so the typed name
 * comes back through this same class. Each cast is unchecked, so a caller that pairs a key with
 * the wrong argument type gets a ClassCastException.
 */
package app.portfolio.ui

import android.content.Intent
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DefaultItemAnimator
import app.analytics.getFragmentDpToPixels
import app.analytics.hideView
import app.portfolio.model.PortfolioGroupingModel
import app.portfolio.model.SelectPortfolioContractDataModel
import app.placeholder.PortfolioSelectionViewHolder
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import ads.actions.AppGlobals
import app.purchase.DeeplinkType
import com.fenmetix.crypto.R
import paywall.PurchaseSource
import app.analytics.showDialogFragment
import app.di2.AnalyticsSource
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioActivity
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionMoreFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionPagerFragment
import app.analytics.setDialogCancelable
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSortOrder
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.widgets.InputConfirmationDialogFragment

/**
 * Handles the callbacks of [PortfolioSelectionFragment]; [key] selects which callback this instance serves.
 */
class PortfolioSelectionHandler(
    private val fragment: PortfolioSelectionFragment,
    private val key: Int,
) : (Any?) -> Unit {

    /**
     * Dispatches on the key fixed at construction. Keys 0, 1 and 9 ignore obj, and any key not
     * listed falls to the else branch, which expects a CSSearchView.
     */
    override fun invoke(obj: Any?) {
        when (key) {
            1 -> {
                val intent = Intent(fragment.requireContext(), HomeActivity::class.java)
                // NEW_TASK together with CLEAR_TASK drops the existing back stack, so the home
                // activity becomes the only activity in the task and pressing back cannot return
                // to this screen.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

                fragment.startActivity(intent)
            }

            13 -> {
                val view = obj as View

                // When the view model reports the list as sortable, the add button creates a group
                // instead of a portfolio. The dialog's validator rejects blank names, and its
                // confirm callback is a key 17 handler that receives the typed name.
                if (fragment.viewModel.isSortable) {
                    AnalyticsTracker.dispatchEvent("add_new_group_clicked")
                    InputConfirmationDialogFragment(
                        fragment.getString(R.string.portfolio_selection_add_group),
                        fragment.getString(R.string.portfolio_selection_add_group_message),
                        null,
                        fragment.getString(R.string.portfolio_selection_add_group),
                        null,
                        fragment.getString(R.string.portfolio_selection_group_name),
                        fragment.getString(R.string.portfolio_selection_group_name_error),
                        { input: String -> input.isNotBlank() },
                        PortfolioSelectionHandler(fragment, 17),
                        null
                    ).showDialogFragment(fragment.childFragmentManager)
                } else {
                    val selectionType = fragment.viewModel.selectionType

                    // This check and the one below are separate ifs, but their conditions are
                    // complementary, so exactly one of the two blocks runs.
                    if (selectionType == PortfolioSelectionType.MY_PORTFOLIOS) {
                        AnalyticsTracker.trackConnectionStarted(
                            AnalyticsSource.SELECT_PORTFOLIO.source,
                        )

                        // addLauncher is nullable. When it is null nothing is launched, even
                        // though the connection-started event has already been tracked.
                        fragment.addLauncher?.let { launcher ->
                            val intent = Intent(
                                fragment.requireContext(),
                                AddPortfolioActivity::class.java
                            ).apply {
                                putExtra("EXTRA_KEY_SOURCE", "select_portfolio")
                                putExtra("extra_key_add_manual_hidden", false)
                                putExtra("extra_key_click_add_manual", false)
                            }

                            launcher.launch(intent)
                        }
                    }
                    if (selectionType != PortfolioSelectionType.MY_PORTFOLIOS) {
                        AnalyticsTracker.dispatchEvent("add_to_watchlist_clicked")

                        val viewModel = fragment.viewModel
                        // Free users at the portfolio limit are sent to the purchase flow instead
                        if (!AppPreferences.isPremium() &&
                            viewModel.portfolioRepository.countPortfolios(selectionType) >= AppGlobals.portfolioLimit()
                        ) {
                            // Worked example: a free user with a portfolioLimit() of 3 who already
                            // has 3 portfolios of this type lands here. With 2 portfolios, the
                            // user gets the add screen instead.
                            PurchaseSource.setPurchaseSource(DeeplinkType.portfolio)
                        } else {
                            fragment.addLauncher?.let { launcher ->
                                val intent = Intent(
                                    fragment.requireContext(),
                                    com.fenmetix.crypto.portfolio.connection.add_any.DalmeTixActivity::class.java
                                ).apply {
                                    // The cast to String? selects the String overload of putExtra,
                                    // so the extra is present but holds a null value.
                                    putExtra("extra_key_universal_wallet_address", null as String?)
                                    putExtra("extra_key_add_to_watchlist", true)
                                    putExtra("EXTRA_KEY_FROM_ONBOARDING", false)
                                    putExtra("EXTRA_KEY_SOURCE", "select_portfolio")
                                }

                                launcher.launch(intent)
                            }
                        }
                    }
                }
            }
            14 -> {
                val view = obj as View

                // first(predicate) throws NoSuchElementException if no item has allAssets set, so
                // this relies on canSelectAll() being true only when such a row exists.
                if (fragment.viewModel.canSelectAll()) {
                    // (onPortfolioClicked: the view model's onPortfolioSelected, as kind 15's tap)
                    fragment.viewModel.onPortfolioSelected(
                        fragment.viewModel.selectionItems.first(PortfolioSelectionModel::allAssets)
                    )
                }
            }
            19 -> {
                val viewHolder = obj as RecyclerView.ViewHolder

                // The drag starts only if itemTouchHelper has been set on the fragment; while it
                // is null, the long press does nothing.
                fragment.itemTouchHelper?.startDrag(viewHolder)
            }
            // from PortfolioSelectionHandler.2.kt: a row's tap (15) and its more icon (18)
            15 -> {
                val model = obj as PortfolioSelectionModel

                // A row tap takes the same view model path as the select-all action under key 14.
                fragment.viewModel.onPortfolioSelected(model)
            }
            18 -> {
                val model = obj as PortfolioSelectionModel

                // The tracking type parameter is the lowercased enum name; for example,
                // MY_PORTFOLIOS is sent as "my_portfolios".
                AnalyticsTracker.dispatchEvent(
                    "portfolio_selection_dots_clicked",
                    false,
                    true,
                    false,
                    AnalyticsParam(
                        "portfolio_tracking_type",
                        model.selectionType.name.lowercase()
                    )
                )

                // The address is read into a local once, so the share lambda uses the value it had
                // when the sheet opened. isWallet is true for any non-null address.
                val walletAddress = model.walletAddress
                val isWallet = walletAddress != null
                PortfolioSelectionMoreFragment(
                    isWallet = isWallet,
                    showSetAsPrimary = model.canChangeSelectionType,
                    showShare = true,
                    type = fragment.viewModel.selectionType,
                    onShareClicked = {
                        fragment.sharePortfolio(walletAddress)
                    },
                    onSetAsPrimaryClicked = {
                        fragment.setPortfolioAsPrimary(model)
                    },
                    onEditClicked = {
                        fragment.openEditPortfolio(model)
                    },
                    onDeleteClicked = {
                        fragment.deletePortfolio(model)
                    },
                ).showDialogFragment(fragment.childFragmentManager)
            }
            16 -> {
                val sortOrder = obj as PortfolioSortOrder

                // Re-reads the selection list after a sort order has been picked.
                fragment.viewModel.reloadSelections()
            }
            17 -> {
                val name = obj as String

                // Worked example: with an itemCount of 5 the list scrolls to position 4. If the
                // adapter is null, the fallback of 1 gives position 0.
                fragment.viewModel.createGroup(name, null, true)

                fragment.binding.rvPortfolioSelections.scrollToPosition((fragment.adapter?.itemCount ?: 1) - 1)
            }
            7 -> {
                val isShown = obj as Boolean

                // Shows the loader container while work is in progress and removes it from layout
                // otherwise.
                fragment.binding.containerSelectPortfoliosLoader.visibility =
                    if (isShown) View.VISIBLE
                    else View.GONE

                val parent = fragment.parentFragment as? PortfolioSelectionPagerFragment
                // While the loader is shown, the parent pager dialog cannot be dismissed. The safe
                // cast leaves dialog cancelability untouched when the parent is not a pager
                // fragment.
                parent?.setDialogCancelable(!isShown)

                fragment.updateViews()
            }
            10 -> {
                val total = obj as String
                fragment.binding.tvPortfolioTitle.text = total
            }
            // The search bar (0), the selected row's padding (6), a loaded portfolio (8), a message (11), the list type's label (12)
            0 -> {
                fragment.showSearchBar(0)
            }

            6 -> {
                // The cast is unchecked because of type erasure. The pair carries the selected
                // row's adapter index and whether that row is no longer selected.
                val pair = obj as Pair<Int, Boolean>
                val selectedIndex = pair.first
                val isNotSelected = pair.second

                // A negative index means there is no selected row to animate.
                if (selectedIndex < 0) return

                (fragment.binding.rvPortfolioSelections.findViewHolderForAdapterPosition(selectedIndex)
                    as? PortfolioSelectionViewHolder)?.animatePadding(isNotSelected)
            }

            8 -> {
                val portfolioItem = obj as PortfolioSelectionModel

                fragment.updateSelection()
            }

            11 -> {
                val message = obj as String

                app.util.ToastUtils.showMessage(fragment.requireContext(), message)
            }

            12 -> {
                val type = obj as String

                fragment.onTypeChanged(type)
            }
            // The edit mode's drag (PortfolioSelectionDragCallback) and the result
            2 -> {
                // The pair holds x and y coordinates from the drag callback. The reorder block
                // follows them only while it is visible.
                var pair = obj as Pair<Float, Float>
                val xPos = pair.first
                val yPos = pair.second

                if (fragment.binding.ivReorderBlock.isVisible) {
                    with(fragment.binding.ivReorderBlock) {
                        x = xPos
                        y = yPos
                    }
                }

                if (fragment.binding.viewPortfolioSelectionGroupShadow.isVisible) {
                    fragment.binding.viewPortfolioSelectionGroupShadow.apply {
                        // The group shadow sits 5dp below the drag position; on a density-3 screen
                        // that is 15 pixels.
                        y = yPos + fragment.getFragmentDpToPixels(5)
                    }
                }
            }

            3 -> {
                val isVisible = obj as Boolean

                // Comparing before assigning avoids a visibility write on every drag update when
                // nothing has changed.
                if (fragment.binding.ivReorderBlock.isVisible != isVisible) {
                    fragment.binding.ivReorderBlock.isVisible = isVisible
                }
            }

            4 -> {
                // A null grouping model means no group is targeted, so the shadow is hidden.
                val model = obj as PortfolioGroupingModel?

                val isVisible = model != null
                if (fragment.binding.viewPortfolioSelectionGroupShadow.isVisible != isVisible) {
                    fragment.binding.viewPortfolioSelectionGroupShadow.isVisible = isVisible
                }
            }

            5 -> {
                val pair = obj as Pair<Int, Int>

                // On drop, the floating reorder block is hidden before the adapter is told about
                // the move.
                fragment.binding.ivReorderBlock.hideView()

                // A DefaultItemAnimator is installed only when none is set, so an existing
                // animator is kept and the move still animates.
                if (fragment.binding.rvPortfolioSelections.itemAnimator == null) {
                    fragment.binding.rvPortfolioSelections.itemAnimator =
                        DefaultItemAnimator()
                }
                // The pair gives the source and destination adapter positions of the moved row.
                fragment.onItemMoved(pair.first, pair.second)
            }

            9 -> {
                // Reports to the caller that the selection changed; this does nothing when
                // resultCallback is null.
                fragment.resultCallback?.onResult(SelectPortfolioContractDataModel(isSelectionChanged = true))
            }
            // from PortfolioSelectionHandler.2.kt: the search row's setup (SortingViewHolder's sort handler, attached)
            else -> {
                // The search view is stored on the fragment first, because every following call
                // goes through fragment.searchView.
                fragment.searchView = obj as CSSearchView

                fragment.searchView?.setup(fragment, fragment.activityResultLauncher)

                // Each query change is forwarded to the fragment, which owns the filtering.
                fragment.searchView?.setOnSearchQueryChangeListener { query: String ->
                    fragment.onSearchQueryChanged(query)
                }
                fragment.searchView?.setSearchBarFocusChangeListener(
                    ClickableContainer(fragment, 1)
                )
            }
        }
    }
}
