package app.defi4

import app.coins.sync.ParseDepositQuoteJson
import concurrency.createIoScope
import errors.ErrorNotifier
import kotlinx.coroutines.launch
import net.api.ResponseCallback

/**
 * Missing from the first commit; written from its callers (earndep s41): ActionPortfolioCallback3 kind 0 requests the
 * earn deposit's quote with kind 1, and ParseDepositQuoteJson posts the parsed quote to [target]'s resultLiveData
 * (the sheet's ActionPortfolioCallback kind 19 shows it). The first commit names it app.defi4.DefiResponseCallback there.
 */
class CoinOverviewActionCallback(val target: CoinDetailViewModel, val kind: Int) : ResponseCallback() {

    override fun onResponse(response: String) {
        // Parsed off the main thread; the quote reaches the view model on Main.
        response.createIoScope("depositQuote").launch {
            ParseDepositQuoteJson(response, this@CoinOverviewActionCallback)
        }
    }

    override fun onError(error: String?) = ErrorNotifier.showError(error, target.errorMessage)
}
