/*
 * Picks a text for a BullMarketInfoViewModel and publishes it to that view model's textLiveData.
 */
package app.callbacks2

import app.analytics.AppPreferences
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.coin_overview.BullMarketInfoViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowLocalizedMessageLambda(owner: BullMarketInfoViewModel) {
    private val owner: BullMarketInfoViewModel

    init {
        this.owner = owner
    }

    // Falls back to a fixed string when offline, otherwise loads the text on the IO dispatcher.
    suspend operator fun invoke() {
        val message = if (AppPreferences.isOffline()) {
            owner.stringResource.getString(R.string.message_coin_details_tv_subTitle2)
        } else {
            withContext(Dispatchers.IO) {
                owner.loadBullMarketDescription()
            }
        }
        // A null result leaves the current text in place. Setting value needs the main thread, and
        // withContext returns to the caller's context after the IO load.
        message?.let {
            owner.textLiveData.value = it
        }
    }
}
