package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the portfolio screen hands its open positions page (argument "open_position_data_model"): the portfolio
 * whose positions are listed (none: every portfolio's) and the list it belongs to.
 */
@Parcelize
data class OpenPositionsContractModel(
    val portfolioId: String?,
    val selectionType: PortfolioSelectionType,
) : Parcelable
