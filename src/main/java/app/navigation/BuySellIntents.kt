package app.navigation

import android.content.Intent
import app.intents.AppIntentFactory
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.trading.BuySellExchangesActivity
import jl.Analytics

/**
 * The exchanges to buy [buyCoin] on, or to sell [sellCoin] on (BuySellExchangesActivity), opened from [source]'s
 * buy / sell sheet (app.callbacks2.BuySellClickListener).
 */
fun AppIntentFactory.buySellIntent(source: String, buyCoin: Coin? = null, sellCoin: Coin? = null): Intent {
    val coin = buyCoin ?: sellCoin!!
    Analytics.logBuySellOpened(source, coin.identifier, null, null)
    return BuySellExchangesActivity.createIntent(context, coin, buyCoin != null)
}
