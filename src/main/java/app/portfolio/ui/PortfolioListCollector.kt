/*
 * Works as a one-argument function whose behaviour is fixed by the mode it was built with. In mode
 * 0 it takes an incoming list, prepends action items built from a search model unless the list can
 * be shown as is, copies the result into the fragment's adapter with either a full refresh or
 * per-position notifications, then updates the empty state. In any other mode it ignores its
 * argument, reports the selected portfolio or an add-portfolio request to the fragment's listener,
 * and dismisses.
 */
package app.portfolio.ui

import android.annotation.SuppressLint
import app.list.ActionListFactory
import model.PortfolioSelectionResult
import app.analytics.AppPreferences
import app.portfolio.model.PortfolioSelectionSearchModel
import app.portfolio3.PortfolioSelectionViewModel
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSortOrder

// mode 0 collects the portfolio list, any other mode handles the selection confirmation (compile-only: no page sets
// the selection listener)
class PortfolioListCollector(
    private val mode: Int,
    private val viewModel: PortfolioSelectionViewModel,
    private val fragment: PortfolioSelectionFragment
) : (Any?) -> Unit {
    @SuppressLint("NotifyDataSetChanged")
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val data = p1 as List<Any>
                // The raw list is shown unchanged only when there is no search query and the list
                // is empty or sortable; otherwise action items built from the refresh state and
                // stored sort order are placed ahead of the data.
                val models = if (viewModel.searchQuery.isNullOrEmpty() && (data.isEmpty() || fragment.viewModel.isSortable)) {
                    data
                } else {
                    val searchModel =
                        PortfolioSelectionSearchModel(fragment.viewModel.isRefreshing, PortfolioSortOrder.valueOf(
                            AppPreferences.getPortfolioSortOrder()))
                    val models = ActionListFactory.create(searchModel)
                    models + data
                }
                with(fragment) {
                    val adapter = adapter
                    if (adapter != null) {
                        val isShowingFilterResults = searchView?.isSearchActive() == true

                        @Suppress("UNCHECKED_CAST")
                        val items: MutableList<Any> = adapter.items as MutableList<Any>
                        try {
                            // The size difference must be taken before the clear, since items is
                            // the adapter's own list; for example 5 models over 3 old items gives
                            // 2.
                            val diff = models.size - items.size
                            items.clear()
                            items.addAll(models)
                            // Outside filter results a full refresh is used, while active filter
                            // results get per-position notifications instead.
                            if (!isShowingFilterResults) {
                                adapter.notifyDataSetChanged()
                            } else {
                                if (diff > 0) {
                                    // With 5 items and a diff of 2 this notifies positions 3 and
                                    // 4; position 0 is never reported as inserted.
                                    for (i in items.size - diff until items.size) {
                                        if (i != 0) {
                                            adapter.notifyItemInserted(i)
                                        }
                                    }
                                } else if (diff < 0) {
                                    // Removed rows are reported from the new end, clamped to at
                                    // least 1; for example 6 old items becoming 4 removes 2
                                    // starting at position 4.
                                    var start = items.size
                                    if (start < 1) {
                                        start = 1
                                    }
                                    adapter.notifyItemRangeRemoved(start, -diff)
                                }
                                // Every remaining row except position 0 is rebound, since
                                // surviving rows may hold different entries.
                                for (i in 1 until items.size) {
                                    adapter.notifyItemChanged(i)
                                }
                            }
                        } catch (e: Exception) {
                            // adapter update failures are ignored
                        }
                    }

                    // The empty state follows the raw data, so prepended action items never count
                    // as content.
                    updateEmptyState(data.isEmpty())
                }
            }
            else -> {
                // A selected portfolio is reported when present, otherwise an add-portfolio
                // request; each listener call is skipped when the listener is null.
                fragment.viewModel.selectedPortfolio?.let {
                    fragment.selectionListener?.onPortfolioSelected(PortfolioSelectionResult(it))
                } ?: fragment.selectionListener?.onPortfolioSelected(PortfolioSelectionResult(addPortfolio = true))
                fragment.selectionListener?.onDismiss()
            }
        }
    }
}
