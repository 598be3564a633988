/*
 * Answers favorite requests for the view model's coin. On success it records analytics. On failure
 * it posts the error and reverses the local KeyboardUtils change made on click. Both outcomes
 * signal favoriteChanged and clear the favorite loading flag, so the screen can refresh its icon.
 */
package app.valdania.viewmodel

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.home.coins.KeyboardUtils
import app.coins.sync.ParseWalletTypesCoroutine
import app.coroutines.createIoScope
import kotlinx.coroutines.launch
import net.api.ResponseCallback

// kind 0 answers an add-to-favorites request, kind 1 a removal; any other kind a wallet-types answer for the coin
class WalletHolder(
    val viewModel: WalletViewModel,
    val kind: Int,
) : ResponseCallback() {

    private fun skipMessage(message: String?) {}

    override fun onError(response: String?) {
        // Errors for kinds other than 0 and 1 are ignored.
        when (kind) {
            0 -> {
                // The request failed, so the local favorite change is rolled back
                ViewBindingHolder.postError(response, viewModel.errorMessage)
                KeyboardUtils.removeFavorite(viewModel.coin)
                viewModel.favoriteChanged.postValue(Unit)
                viewModel.setFavoriteLoading(false)
            }
            1 -> {
                ViewBindingHolder.postError(response, viewModel.errorMessage)
                // This undoes the removal made on click by adding the coin back.
                KeyboardUtils.addFavorite(viewModel.coin)
                viewModel.favoriteChanged.postValue(Unit)
                viewModel.setFavoriteLoading(false)
            }
            else -> {}
        }
    }

    override fun onResponse(pResponse: String) {
        when (kind) {
            0 -> {
                // An add is tracked with coin_details as its source.
                AnalyticsTracker.trackAddToFavorite(viewModel.coin.getIdentifier(), "coin_details")
                viewModel.favoriteChanged.postValue(Unit)
                viewModel.setFavoriteLoading(false)
            }
            1 -> {
                val identifier = viewModel.coin.getIdentifier()
                // A removal sends a generic remove_from_favorite event carrying the coin id, then
                // syncs the favorite count.
                AnalyticsTracker.dispatchEvent("remove_from_favorite", false, true, false, AnalyticsParam("coin", identifier))
                AnalyticsTracker.syncFavoriteCount()
                viewModel.favoriteChanged.postValue(Unit)
                viewModel.setFavoriteLoading(false)
            }
            else -> pResponse.createIoScope("response").launch { ParseWalletTypesCoroutine(pResponse, this@WalletHolder).run() }
        }
    }
}
