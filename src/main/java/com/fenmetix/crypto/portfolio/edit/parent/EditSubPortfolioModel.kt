package com.fenmetix.crypto.portfolio.edit.parent

import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel

/**
 * Written from its callers (editparent.EditParentViewModel builds it; the first commit's MultiTypeViewHolder2 kind 20
 * and ClickRouter kind 10 read it; portfolio_insights_tx_goals session 23): one sub-portfolio row of a parent's edit
 * form: the portfolio, whether its address is shown, and its worth with the currency sign.
 */
data class EditSubPortfolioModel(
    val portfolioModel: PortfolioModel,
    val showAddress: Boolean,
    val formattedPrice: String,
)
