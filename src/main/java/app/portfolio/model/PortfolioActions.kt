package app.portfolio.model

import com.fenmetix.crypto.R
import items.AlertSettingsAction
import items.ChartRangeAction
import items.EarnAction
import items.EmptyStateAction
import items.PercentAction
import items.ProfitAction
import items.ReceiveAction
import items.ResetAction
import items.SecondaryAction
import items.SwapAction

/** The "more" button at the end of the Portfolio tab's action row (it has no title): items.SecondaryAction. */
val MoreActionType: PortfolioActionType get() = SecondaryAction

/**
 * The Portfolio tab's actions as PortfolioViewModel.publishActions lists them: each one's title (string), icon
 * (drawable) and kind, in the order
 * they are offered. Each kind is one of the page's items.* actions, the ten PortfolioFragmentConsumer kind 6 runs;
 * swap is off while the view model's isSwapDisabled is set.
 */
object PortfolioActions {
    @JvmField val DEPOSIT = Triple(R.string.portfolio_action_deposit, R.drawable.ic_plus, ReceiveAction as PortfolioActionType)
    @JvmField val SWAP = Triple(R.string.portfolio_action_swap, R.drawable.ic_plus_vector, SwapAction as PortfolioActionType)
    @JvmField val ALERTS = Triple(R.string.portfolio_action_alerts, R.drawable.ic_eye_outline_blue_24, AlertSettingsAction as PortfolioActionType)
    @JvmField val EARN = Triple(R.string.portfolio_action_earn, R.drawable.ic_plus_vector, EarnAction as PortfolioActionType)
    @JvmField val ADD_TRANSACTION = Triple(R.string.portfolio_action_add_transaction, R.drawable.ic_plus, PercentAction as PortfolioActionType)
    @JvmField val SHARE = Triple(R.string.portfolio_action_share, R.drawable.ic_share_vector, EmptyStateAction as PortfolioActionType)
    @JvmField val ANALYTICS = Triple(R.string.portfolio_action_analytics, R.drawable.ic_eye_outline_blue_24, ProfitAction as PortfolioActionType)
    @JvmField val EDIT = Triple(R.string.portfolio_action_edit, R.drawable.ic_plus_vector, ChartRangeAction as PortfolioActionType)
    @JvmField val ADD_TO_WATCHLIST = Triple(R.string.portfolio_action_add_to_watchlist, R.drawable.ic_eye_outline_blue_24, ResetAction as PortfolioActionType)
    @JvmField val MORE = Triple(R.string.portfolio_action_more, R.drawable.ic_plus_vector, MoreActionType)
}
