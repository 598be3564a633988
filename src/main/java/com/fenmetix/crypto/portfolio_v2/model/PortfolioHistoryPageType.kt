package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Where a transaction history page is shown, handed in the "extra_portfolio_history_page_type" argument: a portfolio
 * of the user's, or the explorer.
 */
@Parcelize
enum class PortfolioHistoryPageType : Parcelable {
    Portfolio,
    Explorer,
}
