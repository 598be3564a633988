/*
 * Suspend extensions on NewsViewModel load the home screen's data and post it to the view model's
 * LiveData. Each network fetch wraps an ApiClient call in suspendCoroutine and passes the
 * continuation to a callback object, which resumes the caller with the parsed result. The load
 * functions run those fetches on Dispatchers.IO and then post with postValue, which any thread may
 * call. initialLoadSuspend raises the loading flags and starts loadAll, and finishLoadingSuspend
 * lowers them again.
 */
package app.portfolio.flow

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.home.new_home.models.model.AdditionalDataModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.WalletUtility
import home.model.NotablePortfolioModel
import app.portfolio5.NotablePortfolioDto
import callbacks.HomeTempTabApi
import portfolio.NotablePortfolioApi
import tasks.DelayedTask
import wallet.WalletUtilityApi
import kotlin.coroutines.suspendCoroutine

/**
 * The loading flags and error resets happen before the launch. The launch returns at once, so this
 * function ends before loadAll completes, and loadAll's failures go to the ExceptionHandler built
 * with this view model.
 */
suspend fun NewsViewModel.initialLoadSuspend() {
    loadTabs(true)
    updateWebViewLoading(true)
    resetListError()
    resetMarketCapError()
    updateInitialLoading(true)
    // The DelayedTask runs on the main thread 3000 ms after this call, whether or not loading has
    // finished.
    Handler(Looper.getMainLooper()).postDelayed(DelayedTask(8), 3000)
    viewModelScope.launch(Dispatchers.Main + ExceptionHandler(CoroutineExceptionHandler.Key, this)) {
        loadAll()
    }
}

/**
 * The caller stays suspended until HomeTempTabApi resumes the continuation. Resuming it a second
 * time throws IllegalStateException.
 */
suspend fun NewsViewModel.fetchHomeTabsSuspend(): List<AdditionalDataModel> = suspendCoroutine { continuation ->
    net.api.ApiClient.instance.fetch(net.api.ApiClient.baseUrl + "v6/coins/home_tabs",
        HomeTempTabApi(9, continuation, homeRepository))
}

suspend fun NewsViewModel.loadCoinsSuspend() {
    // The home tabs are the extra tabs' models; coinsLiveData holds the favorite coins.
    withContext(Dispatchers.IO) { fetchHomeTabsSuspend() }.let { tabs ->
        additionalDataLiveData.postValue(tabs)
    }
}

/**
 * With reload true, the tabs are reloaded without loading and the list error is reset. With false,
 * only the market-cap error and the two loading flags change.
 */
suspend fun NewsViewModel.finishLoadingSuspend(reload: Boolean) {
    finishLoading = false
    isRefreshing = false
    if (reload) {
        loadTabs(false)
        resetListError()
    }
    resetMarketCapError()
    updateWebViewLoading(false)
    updateInitialLoading(false)
}

suspend fun NewsViewModel.fetchWalletUtilitySuspend(): WalletUtility = suspendCoroutine { continuation ->
    net.api.ApiClient.instance.get(net.api.ApiClient.baseUrl + "v2/wallet_utility/home",
        WalletUtilityApi(continuation, walletRepository, 1))
}

/**
 * Wallet and utilities are posted separately, so observers may see one update before the other.
 */
suspend fun NewsViewModel.loadWalletSuspend() {
    withContext(Dispatchers.IO) { fetchWalletUtilitySuspend() }.let { result ->
        walletView.postValue(result.wallet)
        walletUtilityLiveData.postValue(result.utilities)
    }
}

// Loads the header, keeps it on the view model and returns the items built from it.
suspend fun NewsViewModel.fetchHeaderSuspend() = run {
    // The header stays on the view model and is also the input for the returned items.
    homeHeader = headerRepository.loadHeader()
    buildHeaderItems(homeHeader)
}

/**
 * The progress flag is raised only when showLoading is true, but it is posted false after the
 * fetch either way. A null result skips the portfolio post.
 */
suspend fun NewsViewModel.refreshSuspend(showLoading: Boolean) {
    if (showLoading) progressLoadingLiveData.postValue(true)
    withContext(Dispatchers.IO) { fetchHeaderSuspend() }?.let { portfolios ->
        portfolioLiveData.postValue(portfolios)
    }
    progressLoadingLiveData.postValue(false)
}

/**
 * Each DTO becomes a model. A null title becomes "". profitPercent is null when profitLoss or its
 * percent is null, and that null goes on into formatPercent.
 */
suspend fun NewsViewModel.fetchTopPortfoliosSuspend(): List<NotablePortfolioModel> =
    suspendCoroutine<List<NotablePortfolioDto>> { continuation ->
        net.api.ApiClient.instance.get(net.api.ApiClient.baseUrl + "v3/portfolios/public/top",
            NotablePortfolioApi(continuation, portfolioRepository, 0))
    }.map { portfolioDto ->
        val profitPercent = portfolioDto.profitLoss?.profitPercent?.let {
            notablePortfolioMapper.b.percentValue(it)
        }
        NotablePortfolioModel(
            portfolioDto.token,
            portfolioDto.title ?: "",
            portfolioDto.icon,
            format.CurrencyFormatter.formatPercent(profitPercent, true),
            profitPercent
        )
    }

suspend fun NewsViewModel.loadPortfoliosSuspend() {
    // apply runs after withContext returns, so the list is posted from the caller's context.
    withContext(Dispatchers.IO) { fetchTopPortfoliosSuspend() }.apply {
        portLiveData.postValue(this)
    }
}
