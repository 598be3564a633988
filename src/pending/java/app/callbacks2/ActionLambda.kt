package app.callbacks2

import android.view.View
import androidx.fragment.app.b_2
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.analytics.openLink
import app.ads2.ListAdCoin
import app.portfolio.Portfolio
import app.portfolio4.PortfolioDto
import app.purchase.DeeplinkType
import app.ui.ToastUtils
import appwidget.util.WidgetUtils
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
 */
class ActionLambda(private val kind: Int) : (Any?) -> Any? {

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
                WidgetUtils.setPurchaseSource(DeeplinkType.swap)
            }

            27 -> (p0 as ConnectionPortfolio?)!!.image

            26 -> {
                WidgetUtils.setPurchaseSource(DeeplinkType.portfolio)
            }

            25 -> ","

            24 -> (p0 as String?)!!

            23 -> (p0 as PortfolioDto?)!!.walletAddress

            22 -> {
                // A null or any tab index other than 5 dispatches nothing and still returns Unit.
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
                WidgetUtils.setPurchaseSource(DeeplinkType.settings)
            }

            20 -> {
                AnalyticsTracker.dispatchEvent(
                    "old_homepage_clicked",
                    false,
                    true,
                    false,
                    AnalyticsParam("state", if ((p0 as Boolean?)!!) "on" else "off")
                )
                b_2.A(
                    AppPreferences.sharedPreferences,
                    "KEY_SHOW_NEW_HOME_PAGE", p0 as Boolean? == false
                )

                // Only switching back to the old homepage clears the dismissed state; switching
                // off leaves it as it was.
                if (p0 as Boolean? == true) {
                    AppPreferences.setHomePageDismissed(false)
                }
                Unit
            }

            19 -> (p0 as String?)!!

            18 -> {
                ToastUtils.show()
            }

            17 -> (p0 as PortfolioModel?)!!.portfolioAssets

            // Comparing with true makes a null showOnTotal count as false.
            16 -> (p0 as PortfolioModel?)!!.showOnTotal == true

            // Only an explicit false gives true; null allAssets gives false.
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

            9 -> (p0 as Portfolio?)!!.swapSupported == true

            // Throws when subPortfolios2 is null; kind 7 tests for that and kind 6 maps it to an
            // empty list instead.
            8 -> (p0 as Portfolio?)!!.subPortfolios2!!

            7 -> {
                (p0 as Portfolio?)!!.subPortfolios2 != null
            }

            6 -> {
                (p0 as Portfolio?)!!.subPortfolios2 ?: emptyList()
            }

            5 -> {
                (p0 as NavArgumentBuilder?)!!.type = NavType.BoolType
                Unit
            }

            4 -> {
                // Unlike the other branches this cast is non-nullable, so null throws here;
                // indexes other than 1 and 2 are ignored.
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

            1 -> {
                openLink(
                    (p0 as View?)!!.context,
                    "http://help.example/en/articles/6254324-how-to-see-the-underlying-tokens-of-the-liquidity-pools",
                    true
                )
            }

            0 -> {
                WidgetUtils.setPurchaseSource(DeeplinkType.bull_market_price)
            }

            else -> {
                (p0 as PortfolioModel?)!!.subPortfolios != null
            }
        }
    }
}
