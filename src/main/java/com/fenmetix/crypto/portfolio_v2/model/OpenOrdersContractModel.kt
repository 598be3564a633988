package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the portfolio screen hands its open orders page (argument "key_open_orders_data_model"): the
 * portfolio whose orders are listed (none: every portfolio's) and the list it belongs to.
 */
@Parcelize
data class OpenOrdersContractModel(
    val portfolioId: String?,
    val selectionType: PortfolioSelectionType,
) : Parcelable
