/*
 * Names a portfolio to preselect by id and type, nesting sub-portfolios of the same shape as a
 * tree.
 */
package com.fenmetix.crypto.defi.model

import android.os.Parcelable
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes subPortfolios recursively.
 */
@Parcelize
data class PortfolioPreselectionModel(
    var id: String,
    var subPortfolios: List<PortfolioPreselectionModel>,
    var type: PortfolioType
) : Parcelable
