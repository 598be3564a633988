/*
 * Routes search-bar events to many screens through one SearchBarListener. The constructor's kind
 * picks the branch, and target is cast to the type that branch expects, so a kind paired with the
 * wrong target throws ClassCastException on its first event. onClose and onSubmit act for only a
 * few kinds, onOpen does nothing, and onTextChanged does most of the work. Several text branches
 * cancel the view model's previous job before launching a new one in its viewModelScope, so only
 * the search for the latest text keeps running.
 */
package app.news

import android.view.View
import appstate.ActionListFactory
import com.fenmetix.crypto.base.ChooseCurrencyActivity
import com.fenmetix.crypto.billing.manage_portfolios.fragment.ManagePortfoliosFragment
import com.fenmetix.crypto.category.CategoryDetailsActivity
import com.fenmetix.crypto.defi.fragment.SyviNixCoinFragment
import com.fenmetix.crypto.defi.select_coin.ActionPortfolioCoinFragment
import com.fenmetix.crypto.defi.earn.pool.EarnProtocolDetailFragment
import com.fenmetix.crypto.defi.earn.protocol.EarnProtocolsFragment
import app.earn.model.delayedProtocolSearch
import earn.searchDebounceCoroutine
import com.fenmetix.crypto.home.news.NewsFragment
import com.fenmetix.crypto.onboarding.fragment.OnboardingPortfolioConnectionFragment
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.usergoal.fragment.SetUpLorreVikFragment
import searchbar.SearchBarListener
import androidx.lifecycle.viewModelScope
import app.adapter.searchDebounceCoroutine
import com.fenmetix.crypto.portfolio.connection.multi_wallet.choose_currency.ChooseFennoLiaCurrencyFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioHistoryFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionFragment
import com.fenmetix.crypto.portfolio.defi.fragment.DefiDetailsFragment
import kotlinx.coroutines.launch
import com.fenmetix.crypto.home.alerts.nft.NftCollectionsAlertSearchFragment
import com.fenmetix.crypto.onboarding.fragment.OnboardingCoinSelectionFragment
import onboarding2.fetchPortfoliosCoroutine
import java.util.Locale

class CallbackDispatcher(@JvmField val target: Any, @JvmField val kind: Int) : SearchBarListener {
    override fun onClose() {
        when (kind) {
            0 -> (target as NewsFragment).onSearchClosed()
            12 -> (target as CSSearchView).hideKeyboard()
        }
    }

    override fun onSubmit(query: String) {
        when (kind) {
            0 -> {
                val fragment = target as NewsFragment
                fragment.tabsContainer.visibility = View.VISIBLE
                fragment.search(query)
            }
        }
    }

    override fun onOpen() {
    }

    override fun onTextChanged(text: String) {
        when (kind) {
            0 -> {
                // Every text change, empty or not, marks the search as active. Non-empty text only
                // searches on submit, while clearing the text shows the tabs and searches with the
                // empty string at once.
                ActionListFactory.searchActive = true
                if (text.isEmpty()) {
                    (target as NewsFragment).tabsContainer.visibility = View.VISIBLE
                    target.search(text)
                }
            }
            1 -> {
                val adapter = (target as ChooseCurrencyActivity).adapter
                if (adapter != null) {
                    // Both the query and each item's getPair() are lowered with Locale.ROOT, so
                    // matching is a case-insensitive substring test: query B keeps an item whose
                    // pair is aBc. Empty text puts every item back.
                    val query = text.lowercase(Locale.ROOT)
                    val filteredItems = adapter.filteredItems
                    // The adapter's own filteredItems list is emptied and refilled in place, then
                    // the whole list is redrawn. When there is no adapter yet, the text is
                    // ignored.
                    filteredItems.clear()
                    filteredItems.addAll(
                        if (query.length != 0) {
                            // (displayName: the row's shown text, CurrencyModel.getPair)
                            adapter.items.filter { it.getPair().lowercase(Locale.ROOT).contains(query, false) }
                        } else {
                            adapter.items
                        }
                    )
                    adapter.notifyDataSetChanged()
                }
            }
            3 -> {
                (target as (String) -> Unit).invoke(text)
            }
            4 -> {
                val viewModel = (target as NftCollectionsAlertSearchFragment).viewModel
                // Cancelling the previous job first means fast typing leaves only the last text's
                // search running. The 300L is handed to searchCoroutine as given.
                viewModel.searchJob?.cancel()
                // (SearchCoroutine(300L, viewModel, text): the view model's searchCoroutine)
                viewModel.searchJob = viewModel.viewModelScope.launch { viewModel.searchCoroutine(300L, text) }
            }
            5 -> {
                val viewModel = (target as OnboardingCoinSelectionFragment).viewModel
                // (searchJob and CoinSearchCoroutine(false, viewModel, text): the view model's
                // loadJob and onboarding2.fetchPortfoliosCoroutine, under its exception handler)
                viewModel.loadJob?.cancel()
                // This uses the same cancel-then-launch pattern, but failures inside the launched
                // coroutine go to the view model's exceptionHandler.
                viewModel.loadJob = viewModel.viewModelScope.launch(viewModel.exceptionHandler) { fetchPortfoliosCoroutine(false, viewModel, text) }
            }
            6 -> {
                val viewModel = (target as OnboardingPortfolioConnectionFragment).viewModel
                // Unchanged text is ignored, so repeating the same query does not restart the
                // portfolio list.
                if (viewModel.query != text) {
                    viewModel.query = text
                    // (loadPortfolios: the view model's getPortfolios; true starts the list again)
                    viewModel.getPortfolios(text, true)
                }
            }
            7 -> {
                (target as ManagePortfoliosFragment).viewModel.onSearchQueryChanged.invoke(text)
            }
            8 -> {
                val viewModel = (target as EarnProtocolDetailFragment).viewModel
                // searchQuery is stored first so the view model holds the newest text even when
                // its search is cancelled. Empty text cancels any pending search and publishes the
                // pools directly instead of launching a new search.
                viewModel.searchQuery = text
                viewModel.searchJob?.cancel()
                if (text.length > 0) {
                    viewModel.searchJob = viewModel.viewModelScope.launch { searchDebounceCoroutine(text, viewModel) }
                } else {
                    // (loadPools: the view model's publishPools)
                    viewModel.publishPools()
                }
            }
            9 -> {
                val viewModel = (target as EarnProtocolsFragment).viewModel
                // (searchQuery/searchJob: the view model's searchKeyword/loadJob)
                viewModel.searchKeyword = text
                // This mirrors kind 8 with searchKeyword and loadJob: empty text reloads the
                // protocols directly instead of launching delayedProtocolSearch.
                viewModel.loadJob?.cancel()
                if (text.length > 0) {
                    viewModel.loadJob = viewModel.viewModelScope.launch { delayedProtocolSearch(text, viewModel) }
                } else {
                    viewModel.loadProtocols()
                }
            }
            // (search: the coin list view model's filter)
            10 -> (target as SyviNixCoinFragment).viewModel.filter(text)
            14 -> (target as ActionPortfolioCoinFragment).viewModel.onSearch(text)
            11 -> (target as SetUpLorreVikFragment).viewModel.onSearchQueryChanged.invoke(text)
            // The multi-wallet network chooser's search; its
            // FennoLiaCurrencyCoroutine is the chooser model's searchDebounceCoroutine
            15 -> {
                val viewModel = (target as ChooseFennoLiaCurrencyFragment).viewModel
                viewModel.searchJob?.cancel()
                // Overload resolution picks app.adapter's searchDebounceCoroutine with arguments
                // (viewModel, text), not earn's (text, viewModel) version used by kind 8.
                viewModel.searchJob = viewModel.viewModelScope.launch { searchDebounceCoroutine(viewModel, text) }
            }
            // The history page's search, sent as the request's search
            16 -> {
                val viewModel = (target as PortfolioHistoryFragment).viewModel
                val historyRequest = viewModel.historyRequest
                val search = historyRequest.query
                // Reload only when the search switches between empty and non-empty, or changes to another non-empty text
                if (search.isNullOrEmpty() == (text.length == 0)) {
                    val currentSearch = historyRequest.query
                    // Traced cases: stored null with text "" returns; stored ab with text ab
                    // returns; stored ab with text abc reloads; stored ab with text "" reloads.
                    if (currentSearch == null || currentSearch.length == 0 || text.length <= 0 || historyRequest.query == text) {
                        return
                    }
                }
                historyRequest.query = text
                // The request's query is updated before loadHistory, so the reload is made with
                // the new text.
                viewModel.loadHistory(true, true)
            }
            // The DeFi protocols page's search (nothing built constructs this kind)
            2 -> {
                val viewModel = (target as DefiDetailsFragment).viewModel
                viewModel.searchQuery = text
                // (reload: the built view model's buildItems, the rows for searchQuery)
                viewModel.buildItems()
            }
            // Kind 12 only handles onClose. Listing it here keeps its text changes out of the else
            // branch.
            12 -> {
            }
            13 -> {
                val coinListFragment = (target as CategoryDetailsActivity).coinListFragment
                // While coinListFragment is null the text is dropped. Otherwise the query is
                // stored before loadCoins(false), so the reload filters by it.
                if (coinListFragment != null) {
                    val viewModel = coinListFragment.viewModel
                    viewModel.searchQuery = text
                    viewModel.coinRepository.loadCoins(false)
                }
            }
            // The portfolio selection's search (nothing built constructs this kind)
            else -> {
                // Every kind not matched above lands here, so the target of any unlisted kind must
                // be a PortfolioSelectionFragment.
                val fragment = target as PortfolioSelectionFragment
                // (onQueryChanged/updateList/updateEmptyView: the built page's searchQuery, updateListViews and
                // updateEmptyState)
                fragment.viewModel.searchQuery = text
                fragment.updateListViews()
                // The empty state is shown when selections holds no value or an empty list.
                fragment.updateEmptyState(fragment.viewModel.selections.value.isNullOrEmpty())
            }
        }
    }
}
