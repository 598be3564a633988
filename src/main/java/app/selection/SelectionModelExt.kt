package app.selection

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel

/**
 * The network selection's first row (app.portfolio3.PortfolioViewModel), the multi-chain wallet itself (all its
 * networks), rather than one of its chains.
 */
fun PortfolioSelectionModel.isAllNetworks(): Boolean = isMultiChain && parentId == null
