/*
 * Maps a fixed integer kind to one of many small callbacks behind a single (Any?) -> Any?
 * signature. Some kinds read a field or flag from a model, some send an analytics event or record
 * a purchase source, one switches a stored home-page preference, and one sets a navigation
 * argument type. The kind is set at construction, so each instance acts as exactly one callback
 * for its lifetime.
 */
package app.callbacks2

import android.view.View
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.analytics.openLink
import app.ads2.ListAdCoin
import app.purchase.DeeplinkType
import paywall.PurchaseSource
import com.fenmetix.crypto.models.Source
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.TransactionModel
import com.fenmetix.crypto.portfolio_v2.model.TransactionTypeModel

/**
 * One shared function object whose behaviour is picked by kind; every branch casts p0 to the type
 * that branch expects, so a caller passing the wrong type for its kind fails with a cast
 * exception.
 * Kinds 6 to 9 (app.portfolio.Portfolio), 18 (app.ui.ToastUtils.show()) and 23 (app.portfolio4.PortfolioDto) wait in
 * ActionLambda.2.kt.
 */
class ActionLambda(private val kind: Int) : (Any?) -> Any? {

    /**
     * Any kind without its own branch here, negative numbers included, reaches else. There p0 is
     * treated as a PortfolioModel, and the result is true when subPortfolios is non-null.
     */
    override fun invoke(p0: Any?): Any? {
        return when (kind) {
            28 -> {
                AnalyticsTracker.dispatchEvent(
                    "swap_premium_clicked",
                    false,
                    true,
                    false,
                    AnalyticsParam("premium_source", "swap")
                )
                PurchaseSource.setPurchaseSource(DeeplinkType.swap)
            }

            // The !! after each nullable cast means a null p0 throws NullPointerException instead
            // of returning null.
            27 -> (p0 as ConnectionPortfolio?)!!.image

            26 -> {
                PurchaseSource.setPurchaseSource(DeeplinkType.portfolio)
            }

            25 -> ","

            24 -> (p0 as String?)!!

            22 -> {
                // Comparing a nullable Int with == does not throw on null, so a null p0 just skips
                // the event. Only tab value 5 is tracked.
                if (p0 as Int? == 5) {
                    AnalyticsTracker.dispatchEvent(
                        "nft_tab_clicked",
                        true,
                        true,
                        false,
                        AnalyticsParam("source", "home_main_list")
                    )
                }
                Unit
            }

            21 -> {
                PurchaseSource.setPurchaseSource(DeeplinkType.settings)
            }

            20 -> {
                AnalyticsTracker.dispatchEvent(
                    "old_homepage_clicked",
                    false,
                    true,
                    false,
                    AnalyticsParam("state", if ((p0 as Boolean?)!!) "on" else "off")
                )
                // The stored flag is the inverse of the clicked state. For example, p0 = true,
                // meaning the old home page is on, stores false.
                AppPreferences.sharedPreferences.edit()
                    .putBoolean("KEY_SHOW_NEW_HOME_PAGE", p0 as Boolean? == false).apply()

                // Only switching to the old home page resets the dismissed flag. Switching back
                // leaves it unchanged.
                if (p0 as Boolean? == true) {
                    AppPreferences.setHomePageDismissed(false)
                }
                Unit
            }

            19 -> (p0 as String?)!!

            17 -> (p0 as PortfolioModel?)!!.portfolioAssets

            // The comparison with == true gives false unless the flag is exactly true.
            16 -> (p0 as PortfolioModel?)!!.showOnTotal == true

            // The result is true only when allAssets is exactly false.
            15 -> (p0 as PortfolioSelectionModel?)!!.allAssets == false

            14 -> {
                !(p0 as TransactionModel?)!!.fromPendings
            }

            13 -> {
                (p0 as TransactionModel?)!!.mainComponent.isPending
            }

            12 -> (p0 as TransactionModel?)!!.fromPendings

            11 -> (p0 as TransactionTypeModel?)!!.id

            10 -> (p0 as ListAdCoin?)!!.coinId.toString()

            5 -> {
                (p0 as NavArgumentBuilder?)!!.type = NavType.BoolType
                Unit
            }

            4 -> {
                // Here p0 is cast to a non-null Int, so null throws. Values other than 1 and 2
                // send nothing.
                when (p0 as Int) {
                    1 -> AnalyticsTracker.dispatchEvent("nft_collection_analytics_tab_opened")
                    2 -> AnalyticsTracker.dispatchEvent("nft_collection_owners_tab_opened")
                }
                Unit
            }

            3 -> (p0 as Source?)!!.identifier

            2 -> {
                !(p0 as TransactionModel?)!!.fromPendings
            }

            // The branch returns whatever openLink returns.
            1 -> {
                (p0 as View?)!!.context.openLink(
                    "http://help.example/en/articles/6254324-how-to-see-the-underlying-tokens-of-the-liquidity-pools",
                    true
                )
            }

            0 -> {
                PurchaseSource.setPurchaseSource(DeeplinkType.bull_market_price)
            }

            else -> {
                (p0 as PortfolioModel?)!!.subPortfolios != null
            }
        }
    }
}
