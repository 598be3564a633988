package app.portfolio

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel

/**
 * PortfolioSelectionViewHolder keeps it as the row's tag and
 * animatePadding compares the new state with it: a row is indented when its model starts it away
 * from the list's edge (a sub-portfolio under its parent).
 */
fun PortfolioSelectionModel.isIndented(): Boolean = itemPaddingLeft > 0
