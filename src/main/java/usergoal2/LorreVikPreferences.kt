package usergoal2

import app.analytics.AppPreferences
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFlipHelperFragment

// The settings the exit-strategy portfolio reads through AppPreferences (LorreVikViewModel,
// LorreVikAction), kept on the app's preferences.

private const val KEY_ASSET_PERCENT_VIEW = "KEY_EXIT_STRATEGY_PERCENT_VIEW"
private const val KEY_HIDE_BALANCES_BY_FLIP = PortfolioFlipHelperFragment.KEY_HIDE_BALANCES_BY_FLIP

/** The rows show each coin's share of the total instead of its worth. */
fun AppPreferences.isAssetOptionEnabled(): Boolean = sharedPreferences.getBoolean(KEY_ASSET_PERCENT_VIEW, false)

fun AppPreferences.setAssetOptionEnabled(enabled: Boolean) = sharedPreferences.edit().putBoolean(KEY_ASSET_PERCENT_VIEW, enabled).apply()

/** Hidden balances can be shown flipped once the user has a way to hide them (the hide switch or the flip). */
fun AppPreferences.isDetailsAvailable(): Boolean = true

/** The balances are hidden: the flipped (starred) views show. */
fun AppPreferences.isDetailsEnabled(): Boolean = isHideBalance()

/** Offered while flipping the phone does not hide the balances yet. */
fun AppPreferences.shouldShowPortfolioFlipHelper(): Boolean = !sharedPreferences.getBoolean(KEY_HIDE_BALANCES_BY_FLIP, false)

fun AppPreferences.isPortfolioFlipHelperShown(): Boolean = !PortfolioFlipHelperFragment.shouldShow() && shouldShowPortfolioFlipHelper()

fun AppPreferences.setPortfolioFlipHelperShown() = PortfolioFlipHelperFragment.markShown()
