package app.mapper

import app.holders.StringProvider
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

/**
 * The toast after a portfolio changed lists (ExplorerToastCoroutine), from the portfolio's
 * shown address or name and the list it came from (the explorer's wallet: now on the watchlist); null for no toast.
 */
class PortfolioSelectionTypeToChangeToastTextMapper(private val strings: StringProvider) {
    fun map(name: String?, type: PortfolioSelectionType): String? = when {
        name == null -> null
        type == PortfolioSelectionType.EXPLORER -> strings.getString(R.string.wallet_explorer_added_to_watchlist, name)
        else -> null
    }
}
