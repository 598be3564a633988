package app.portfolio.model

import com.fenmetix.crypto.R
import items.AlertSettingsAction
import items.EarnAction
import items.ReceiveAction
import items.SwapAction

/** The "more" button at the end of the Portfolio tab's action row (it has no title). */
object MoreActionType : PortfolioActionType("more")

/**
 * The Portfolio tab's actions as the first commit's PortfolioViewModel.publishActions lists them (missing from
 * the first commit; written from that caller): each one's title (string), icon (drawable) and kind, in the order
 * they are offered. Deposit, swap, alerts and earn are the page's items.* actions PortfolioFragmentConsumer kind 6
 * runs (sa s61); swap is off while the view model's isSwapDisabled is set.
 */
object PortfolioActions {
    @JvmField val DEPOSIT = Triple(R.string.portfolio_action_deposit, R.drawable.ic_plus, ReceiveAction as PortfolioActionType)
    @JvmField val SWAP = Triple(R.string.portfolio_action_swap, R.drawable.ic_plus_vector, SwapAction as PortfolioActionType)
    @JvmField val ALERTS = Triple(R.string.portfolio_action_alerts, R.drawable.ic_eye_outline_blue_24, AlertSettingsAction as PortfolioActionType)
    @JvmField val EARN = Triple(R.string.portfolio_action_earn, R.drawable.ic_plus_vector, EarnAction as PortfolioActionType)
    @JvmField val ADD_TRANSACTION = Triple(R.string.portfolio_action_add_transaction, R.drawable.ic_plus, PortfolioActionType("add_transaction"))
    @JvmField val SHARE = Triple(R.string.portfolio_action_share, R.drawable.ic_share_vector, PortfolioActionType("share"))
    @JvmField val ANALYTICS = Triple(R.string.portfolio_action_analytics, R.drawable.ic_eye_outline_blue_24, PortfolioActionType("analytics"))
    @JvmField val EDIT = Triple(R.string.portfolio_action_edit, R.drawable.ic_plus_vector, PortfolioActionType("edit"))
    @JvmField val ADD_TO_WATCHLIST = Triple(R.string.portfolio_action_add_to_watchlist, R.drawable.ic_eye_outline_blue_24, PortfolioActionType("add_to_watchlist"))
    @JvmField val MORE = Triple(R.string.portfolio_action_more, R.drawable.ic_plus_vector, MoreActionType as PortfolioActionType)
}
