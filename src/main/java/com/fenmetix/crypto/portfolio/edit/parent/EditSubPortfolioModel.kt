package com.fenmetix.crypto.portfolio.edit.parent

import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel

/**
 * One sub-portfolio row of a parent's edit form: the portfolio, whether its address is shown, and its worth with the
 * currency sign.
 */
data class EditSubPortfolioModel(
    val portfolioModel: PortfolioModel,
    val showAddress: Boolean,
    val formattedPrice: String,
)
