/*
 * Turns one event for the portfolio history screen into changes on the owning
 * PortfolioHistoryFragment: the kind fixed at construction picks a single branch, and each call
 * casts its argument to that branch's type. The branches share the fragment's binding, adapter and
 * view model, so an error, progress, list-loaded or click event each changes the same views and
 * state. A kind of 8 sets which of the search bar, filter icon, empty views and error holder are
 * shown, and a kind of 0 changes them again to show the error.
 */
package app.portfolio.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.view.isVisible
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.ListItem
import app.analytics.hideView
import app.analytics.showView
import app.intents.AppIntentFactory
import app.toast.ToastUtils
import app.util.CommonUtils
import com.fenmetix.crypto.databinding.FragmentPortfoliosHistoryBinding
import com.fenmetix.crypto.portfolio_v2.activity.PortfolioHistoryFilterActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioAssetsFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioHistoryFragment
import com.fenmetix.crypto.portfolio_v2.model.TransactionModel

/**
 * Every invoke runs only the branch for kind. A cast throws when p1 has a type other than the one
 * that branch expects.
 */
class PortfolioHistoryCallback(val fragment: PortfolioHistoryFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when(kind) {
            0 -> { 
val errorMsg = p1 as String?
                val serverErrorText: String = app.ui.ToastUtils.getServerErrorText(fragment.requireContext(), errorMsg)
                // The adapter is emptied first, so no earlier rows stay visible behind the error
                // holder.
                fragment.historyAdapter.value.updateItems(emptyList())
                val binding = fragment.binding as FragmentPortfoliosHistoryBinding
                binding.idViewHolder.root.showView()
                binding.searchView.hideView()
                binding.clearButton.hideView()
                (binding.idViewHolder.tertiaryView as android.widget.TextView).text = serverErrorText
             }
            1 -> { 
val isActive = p1 as Boolean
                (fragment.binding as FragmentPortfoliosHistoryBinding).searchView.setProgressBarVisibilityState(isActive)
             }
            2 -> { 
val newList = p1 as List<ListItem>
                fragment.historyAdapter.value.replaceAll(newList)
             }
            // The filter model is sent under "extra_key_filter_model", the same key
            // PortfolioHistoryResultListener reads back from the filter screen's result.
            3 -> { p1 as View
                AnalyticsTracker.dispatchEvent("history_filter_clicked")
                val context = fragment.requireContext()
                val intent = Intent(context, PortfolioHistoryFilterActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                val bundle = Bundle()
                bundle.putParcelable("extra_key_filter_model", fragment.viewModel.buildFilter())
                bundle.putParcelable("extra_key_portfolio_selection_type", fragment.viewModel.selectionType)
                intent.putExtras(bundle)
                // If filterLauncher is null, nothing opens, but the analytics event has already
                // been sent.
                fragment.filterLauncher?.launch(intent)
             }
            4 -> { 
p1 as View
                // The flag is set before loadHistory(true), so that call already sees it.
                fragment.viewModel.forceReload = true
                fragment.viewModel.loadHistory(true)
             }
            5 -> { val it = p1 as TransactionModel
                val transactionStatus = it.mainComponent.transactionStatus
                AnalyticsTracker.dispatchEvent("transaction_details_clicked", false, true, false, AnalyticsParam("transaction_status", transactionStatus))
                val binding = fragment.binding as FragmentPortfoliosHistoryBinding
                // Posting to the root view runs the details opening after the current click
                // handling returns, not inside it.
                binding.root.post {
                    fragment.openTransactionDetails(it)
                }
             }
            6 -> { 
val walletAddress = p1 as String
                val intent = AppIntentFactory(fragment.requireContext())
                    .createWalletExplorerIntent(walletAddress, "portfolio")
                fragment.startActivity(intent)
             }
            7 -> { 
// The Boolean is only cast and not used. Only the profit summary refreshes when the parent is not
// a PortfolioFragment or no child carries the "PortfolioAssetsFragment" tag.
p1 as Boolean
                fragment.viewModel.updateProfitSummary()
                val parentFrag = fragment.parentFragment
                if (parentFrag is PortfolioFragment) {
                    val frags = parentFrag.childFragmentManager.fragments
                    val assetsF = frags.find { CommonUtils.hasTag(it, "PortfolioAssetsFragment") }
                    val assetsFragment = assetsF as? PortfolioAssetsFragment
                    if (assetsFragment != null) {
                        assetsFragment.refreshList()
                     }
                 }
             }
            8 -> { 
val list = p1 as List<*>
                val binding = fragment.binding as FragmentPortfoliosHistoryBinding
                val isEmptyList = list.isEmpty()
                val filterIcon = binding.clearButton
                val search = binding.searchView
                // Examples: an empty list with search text "abc" keeps the search bar and hides
                // the filter icon. An empty list with no text and no active filter hides both. Any
                // non-empty list shows the search bar, and the filter icon only outside search
                // mode.
                if (isEmptyList) {
                    val hasClearBtn = search.getInput().isNotEmpty()
                    if (hasClearBtn || fragment.viewModel.hasActiveFilter()) {
                        search.showView()
                        filterIcon.isVisible = !hasClearBtn
                    } else {
                        search.hideView()
                        filterIcon.hideView()
                    }
                } else {
                    search.showView()
                    filterIcon.isVisible = !fragment.isSearchMode
                 }
                (fragment.binding as FragmentPortfoliosHistoryBinding).idViewHolder.root.hideView()
                val emptyView = binding.emptyView
                val searchEmptyView = binding.errorView
                // At most one of the two empty views shows: emptyView outside search mode,
                // errorView in search mode, and neither when the list has items.
                emptyView.isVisible = list.isEmpty() && !fragment.isSearchMode
                searchEmptyView.isVisible = list.isEmpty() && fragment.isSearchMode
                val handler = Handler(Looper.getMainLooper())
                // Posted to the main looper, so onHistoryLoaded runs after this call has finished
                // setting visibility.
                handler.post { fragment.onHistoryLoaded(list) }
                if (!fragment.isSearchMode) {
                    val listBinding = fragment.binding as FragmentPortfoliosHistoryBinding
                    // Outside search mode the list asks for a new layout 50 ms after the update.
                    listBinding.listView.postDelayed({ listBinding.listView.requestLayout() }, 50)
                 }
             }
            else -> {
// Any kind outside 0–8 shows p1 as an error toast, and p1 may be null.
val message = p1 as String?
                ToastUtils.showError(fragment.requireContext(), message)
             }
        }
    }
}
