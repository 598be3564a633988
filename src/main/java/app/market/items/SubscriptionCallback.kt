package app.market.items

import coin.news.CoinNewsViewModel
import com.fenmetix.crypto.coin_details.TeamUpdatesCoinsManager
import net.api.ResponseCallback

/**
 * The backend's answer to the newer team updates tab's switch (CheckedChangeListener kind 4).
 * A kept change goes into the app's list of team-update coins; a refused one hands the state before back
 * to the switch (the view model's updateLiveData).
 */
class SubscriptionCallback(
    private val viewModel: CoinNewsViewModel,
    private val enabled: Boolean,
    @Suppress("unused") private val kind: Int,
) : ResponseCallback() {

    override fun onResponse(response: String) {
        val coinId = viewModel.coin.identifier
        if (enabled) TeamUpdatesCoinsManager.getInstance().addCoin(coinId) else TeamUpdatesCoinsManager.getInstance().removeCoin(coinId)
    }

    override fun onError(error: String?) {
        viewModel.updateLiveData.postValue(!enabled)
    }
}
