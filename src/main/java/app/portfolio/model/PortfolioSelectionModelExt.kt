package app.portfolio.model

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel

/** The wallet itself among its chains in the network selection (PortfolioViewModel.publishChainSelections lists it first): the row without a parent. */
fun PortfolioSelectionModel.isMainPortfolio(): Boolean = parentId == null
