package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What PortfolioSelectionActivity is opened with: who opens it, the selected portfolio and the list shown. */
@Parcelize
data class PortfolioSelectionIntentModel(
    val source: PortfolioSelectionSource?,
    val sourceRawValue: String?,
    val portfolioId: String?,
    val noPortfolioIds: Boolean,
    val firstAppIdSelected: Boolean,
    val selectedTabType: PortfolioSelectionType,
    val showTypeTabs: Boolean = false,
    /** The explorer's wallet is on the watchlist already (WalletExplorerSelectionFragment hides its add button). */
    val isAddedToWatchlist: Boolean = false,
) : Parcelable
