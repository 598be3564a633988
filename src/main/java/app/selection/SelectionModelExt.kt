package app.selection

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel

/**
 * Missing from the first commit; written from its caller app.portfolio3.PortfolioViewModel: the network selection's first row, the multi-chain wallet itself (all its networks), rather than one
 * of its chains.
 */
fun PortfolioSelectionModel.isAllNetworks(): Boolean = isMultiChain && parentId == null
