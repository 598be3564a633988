package app.news

// The rest of CallbackDispatcher (app/news/CallbackDispatcher.kt): the onTextChanged kinds whose targets are built
// without the members these branches call, and which nothing built or first-commit constructs: 4
// (NftCollectionsAlertSearchFragment is built and searches through its own view model's search(); this kind's
// app.search2.SearchCoroutine runs on app.search2.SearchViewModel, pending on app.coins.CoinMapper and app.prefs.Preferences), 5
// (onboarding.CoinSearchCoroutine, in no file; the built OnboardingCoinSelectionFragment's PortfolioListViewModel has no searchJob).
// (15, the network chooser, stands in CallbackDispatcher.kt, conn s30; 2, the DeFi protocols search, and the last, the
// portfolio selection's search, moved in with call-site mends, home2 s42.)
// Kinds 0, 1, 6, 8, 9 and 10 (home s37), 14 (swap s38), 16 (hist s38), 3, 7, 11, 12 and 13 stand in CallbackDispatcher.kt. Each goes back into that file's when once its
// target compiles.

import android.view.View
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.home.alerts.nft.NftCollectionsAlertSearchFragment
import com.fenmetix.crypto.onboarding.fragment.OnboardingCoinSelectionFragment
import com.fenmetix.crypto.portfolio.connection.multi_wallet.choose_currency.ChooseFennoLiaCurrencyFragment
import kotlinx.coroutines.launch
import fennolia.FennoLiaCurrencyCoroutine
import app.search2.SearchCoroutine
import onboarding.CoinSearchCoroutine
import searchbar.SearchBarListener

class CallbackDispatcher(@JvmField val target: Any, @JvmField val kind: Int) : SearchBarListener {
    override fun onTextChanged(text: String) {
        when (kind) {
            4 -> {
                val viewModel = (target as NftCollectionsAlertSearchFragment).viewModel
                // Cancelling the previous job before launching means only the newest text reaches
                // the view model; the coroutine's 300 ms value acts as a debounce.
                viewModel.searchJob?.cancel()
                viewModel.searchJob = viewModel.viewModelScope.launch(block = SearchCoroutine(300L, viewModel, text, null))
            }
            5 -> {
                val viewModel = (target as OnboardingCoinSelectionFragment).viewModel
                viewModel.searchJob?.cancel()
                viewModel.searchJob = viewModel.viewModelScope.launch(block = CoinSearchCoroutine(false, viewModel, text, null))
            }
            // 15 (the multi-wallet network chooser's search) stands in CallbackDispatcher.kt (conn s30)
        }
    }
}
