package app.util4

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ads2.AdPlatform
import app.ads2.HomePageAd
import app.ads3.CoinzillaAdResponse
import app.session.SessionCallback
import com.fenmetix.crypto.home.old_home.filters.model.FilterPageType
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.util.FormatterUtils

/**
 * The R8-merged input helper. In the build: the connection hub's intent for a picked exchange or wallet
 * (buildPortfolioIntent), which the onboarding and DeFi connection lists open, the hub's intent by
 * connection id (buildConnectionIntent, behind NewConnectionActivity.createIntent), a Coinzilla home-page ad
 * (toAdModel: the config serializer's HpAd), and the session sign-in's
 * SessionCallback (ClickRouter 26), getTimeFrameKey and formatCoinValue (getTimeFrameKey compile-only,
 * called only by the pending app.coins.CoinListViewModel; formatCoinValue is ii.InputValidator's coin share);
 * its other members and
 * interfaces wait in InputValidator.2.kt (src/pending).
 */
class InputValidator(val type: Int) : SessionCallback {

    companion object {
        @JvmStatic
        fun buildPortfolioIntent(
            context: Context,
            portfolio: ConnectionPortfolio?,
            source: String?,
            fromOnboarding: Boolean = false
        ): Intent {
            val initialState = NewConnectionActivity.INITIAL_STATE
            val intent = Intent(context, NewConnectionActivity::class.java)
            intent.putExtra("EXTRA_KEY_CONNECTION_PORTFOLIO", portfolio)
            // The key is present with a null value rather than left out.
            intent.putExtra("EXTRA_KEY_PARENT_PORTFOLIO_ID", null as String?)
            intent.putExtra("EXTRA_KEY_SOURCE", source)
            intent.putExtra("EXTRA_KEY_MAIN_SUGGESTED", false)
            intent.putExtra("EXTRA_KEY_FROM_ONBOARDING", fromOnboarding)
            return intent
        }

        @JvmStatic
        fun buildConnectionIntent(
            context: Context,
            connectionId: String?,
            parentPortfolioId: String?,
            onlyFennoLia: Boolean
        ): Intent {
            // Connection id and the multi-wallet flag travel in a Bundle merged by putExtras, the
            // parent portfolio id as a direct extra; readers must use each key with the same
            // spelling and case.
            val newIntent = Intent(context, NewConnectionActivity::class.java)
            val arguments = Bundle().apply {
                putString("extra_key_connection_id", connectionId)
                putBoolean("EXTRA_KEY_ONLY_MULTI_WALLET", onlyFennoLia)
            }
            newIntent.putExtra("EXTRA_KEY_PARENT_PORTFOLIO_ID", parentPortfolioId)
            newIntent.putExtras(arguments)
            return newIntent
        }

        @JvmStatic
        fun toAdModel(response: CoinzillaAdResponse): HomePageAd {
            // Every ad field goes through a safe call, so a response without an ad still builds a
            // model with null fields.
            return HomePageAd(response.creativeId,
                response.ad?.title,
                response.ad?.description,
                null,
                true,
                response.ad?.thumbnail,
                response.ad?.url,
                true,
                0,
                emptyList(),
                AdPlatform.Coinzilla,
                0,
                response.ad?.impressionUrl,
                null)
        }
    
        @JvmStatic
        fun getTimeFrameKey(filterPageType: FilterPageType): String {
            // Only these four page types have a stored time frame key.
            return when (filterPageType) {
                FilterPageType.COINS -> "key_home_coin_time_frame_filter"
                FilterPageType.FAVORITES -> "key_home_favorites_time_frame_filter"
                FilterPageType.GAINERS -> "key_home_gainers_time_frame_filter"
                FilterPageType.LOSERS -> "key_home_losers_time_frame_filter"
            }
        }

        @JvmStatic
        fun formatCoinValue(coinSymbol: String, value: Double, percent: Double): String {
            // percent is out of 100: value 200 at percent 5 formats 10.
            return FormatterUtils.formatCleanPriceWithSymbol(value * percent / 100, coinSymbol)
        }
    }
}
