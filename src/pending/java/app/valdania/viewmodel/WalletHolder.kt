package app.valdania.viewmodel

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.home.coins.KeyboardUtils
import kotlinx.coroutines.launch
import network.ResponseCallback
import app.coins.sync.ParseWalletTypesCoroutine
import app.util.CommonUtils

// kind 0 answers an add-to-favorites request, kind 1 a removal
class WalletHolder(
    val viewModel: WalletViewModel,
    val kind: Int,
) : ResponseCallback() {

    private fun skipMessage(message: String?) {}

    override fun handleCachedResponse(response: String?) {
        when (kind) {
            0 -> {
                // The request failed, so the local favorite change is rolled back
                ViewBindingHolder.postError(response, viewModel.errorMessage)
                KeyboardUtils.removeFavorite(viewModel.coin)
                // This fires on failure too, so the screen redraws the icon and re-enables it.
                viewModel.favoriteChanged.l(Unit)
                viewModel.setFavoriteLoading(false)
            }
            1 -> {
                // The removal failed, so the coin is added back locally.
                ViewBindingHolder.postError(response, viewModel.errorMessage)
                KeyboardUtils.addFavorite(viewModel.coin)
                viewModel.favoriteChanged.l(Unit)
                viewModel.setFavoriteLoading(false)
            }
            else -> {}
        }
    }

    override fun handleResponse(pResponse: String) {
        when (kind) {
            0 -> {
                // The add is reported with "coin_details" as its source.
                AnalyticsTracker.trackAddFavorite(viewModel.coin.getIdentifier(), "coin_details")
                viewModel.favoriteChanged.l(Unit)
                viewModel.setFavoriteLoading(false)
            }
            1 -> {
                val identifier = viewModel.coin.getIdentifier()
                AnalyticsTracker.sendEvent("remove_from_favorite", false, true, false, AnalyticsParam("coin", identifier))
                // After a removal, the tracked favorites count is refreshed too.
                AnalyticsTracker.updateFavoritesCount()
                viewModel.favoriteChanged.l(Unit)
                viewModel.setFavoriteLoading(false)
            }
            else -> CommonUtils.scopeOf(pResponse, "response").launch(block = ParseWalletTypesCoroutine(pResponse, this))
        }
    }
}
