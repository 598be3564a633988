package app.ui.callbacks

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.callback.TrendingWalletModel as TrendingWalletModel2
import app.portfolio6.PortfolioViewModel
import app.portfolio6.FennoLiaViewModel
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.FennoLiaConnectionFragment
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaFieldModel

/**
 * One two-argument callback shared by many screens; caseId picks the branch and fixes how target,
 * p1 and p2 are cast. A wrong caseId for a target fails with ClassCastException on the first cast,
 * not silently.
 */
class ActionHandler(val target: Any, val caseId: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (caseId) {
            16 -> {
                val fragment = target as FennoLiaConnectionFragment

                (fragment.viewModel as FennoLiaViewModel).lookupAddress(p1 as FennoLiaFieldModel, p2 as String)

                Unit
            }
            17 -> {
                val model = p1 as TrendingWalletModel2
                val isActive = p2 as Boolean

                (target as PortfolioViewModel).let {
                    // The analytics event is sent even when no trending wallet has this address.
                    AnalyticsTracker.dispatchEvent("trending_address_check", false, true, false, AnalyticsParam("wallet", model.address), AnalyticsParam("action", if (isActive) "check" else "uncheck"))

                    // Wallets match by address; with no match nothing changes, but observers are
                    // still notified below.
                    it.walletList.find { trending -> trending.address == model.address }?.run {
                        this.checked = isActive
                    }

                    // postValue, so this is safe from any thread, and several quick toggles may
                    // merge into one update.
                    it.walletsUpdated.postValue(Unit)
                }

                Unit
            }
            // The other cases are in ActionHandler.2.kt (src/pending).
            else -> Unit
        }
    }
}
