package com.fenmetix.crypto.coin_details.exchange.pair

import android.content.Context
import android.content.Intent
import com.fenmetix.crypto.coin_details.exchange.PriveLiaActivity
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.PriveLia

/**
 * The exchange-pair picker as the add-transaction form and the alert form start it
 * (coin_details.exchange.pair.SearchPriveLiaActivity and coin_details.SearchPriveLiaActivity): the
 * picker, PriveLiaActivity with its PriveLiaFragment, under the extras it reads. The coin's pairs come
 * by exchange, the average first; the pair tapped comes back under EXTRA_KEY_EXCHANGE.
 */
class SearchPriveLiaActivity : PriveLiaActivity() {

    companion object {
        private const val EXTRA_COIN = "EXTRA_KEY_COIN"
        private const val EXTRA_EXCHANGE = "EXTRA_KEY_EXCHANGE"
        private const val EXTRA_SHOW_AVERAGE = "EXTRA_KEY_SHOW_AVERAGE"

        fun createIntent(context: Context, coin: Coin?, showAverage: Boolean, selected: PriveLia?): Intent =
            Intent(context, SearchPriveLiaActivity::class.java).putExtra(EXTRA_COIN, coin)
                .putExtra(EXTRA_SHOW_AVERAGE, showAverage).putExtra(EXTRA_EXCHANGE, selected)

        /** Without a pair selected yet (the alert forms). */
        fun createIntent(context: Context, coin: Coin?, showAverage: Boolean): Intent =
            createIntent(context, coin, showAverage, null)

        /** The pair picked, null when the result holds none. */
        fun getPriveLiaFromIntent(data: Intent?): PriveLia? = data?.getSerializableExtra(EXTRA_EXCHANGE) as? PriveLia
    }
}
