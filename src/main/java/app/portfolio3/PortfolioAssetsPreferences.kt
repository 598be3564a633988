package app.portfolio3

import app.analytics.AppPreferences
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

// The Portfolio tab's asset settings PortfolioViewModel2 reads through AppPreferences,
// kept on the app's preferences.

/**
 * The profit/loss period the rows show for [type] ("all" time unless the user picked another), under the keys the
 * profit/loss sheet (RadioCheckedListener) keeps it: the explorer and a shared portfolio their own,
 * every other selection the chart's.
 */
fun AppPreferences.getProfitType(type: PortfolioSelectionType): String =
    sharedPreferences.getString(when (type) {
        PortfolioSelectionType.EXPLORER -> "PREF_PROFIT_TYPE_EXPLORER"
        PortfolioSelectionType.SHARED_PORTFOLIO -> "PREF_PROFIT_TYPE_SHARED_PORTFOLIO"
        else -> "PREF_PROFIT_TYPE_CHART"
    }, "all") ?: "all"

fun AppPreferences.isHideBalancesEnabled(): Boolean = isHideBalance()

fun AppPreferences.isProfitVisible(): Boolean = sharedPreferences.getBoolean("pref_portfolio_profit_visible", true)

fun AppPreferences.isProfitPercentVisible(): Boolean = sharedPreferences.getBoolean("pref_portfolio_profit_percent_visible", true)
