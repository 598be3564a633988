package portfolio.selection

import app.mapper.PortfolioItemMapper
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

// The mapper's rows, for the analytics screen's portfolio and network selectors (PortfolioAnalyticsViewModel3 and its
// refreshItems, which name portfolio.selection.PortfolioItemMapper, the app.mapper class).

/**
 * A portfolio's row: [isSelectable] keeps it enabled, [showEditIcon] (a chain of a wallet without its own address)
 * otherwise shows it disabled; [title] / [placeholderIcon] the owner's avatar and account badge.
 */
fun PortfolioItemMapper.toSelectionModel(
    portfolio: PortfolioModel, selectedPortfolioId: String?, isSelectable: Boolean = false, showEditIcon: Boolean = false,
    title: String? = null, placeholderIcon: Int? = null
) = map(portfolio, selectedPortfolioId, isUnlimitedAccess = isSelectable, isNetworkSelection = false, hasNoWallet = showEditIcon)
    .copy(parentUrl = title, imageRes = placeholderIcon)

/** The "total" row of [selectionType]'s portfolios, selected when no portfolio is. */
fun PortfolioItemMapper.toTotalSelectionModel(
    selectedPortfolioId: String?, editMode: Boolean = false, selectionType: PortfolioSelectionType,
    isDefaultType: Boolean = true, placeholderIcon: Int? = null
) = createAllPortfoliosItem(selectedPortfolioId, editMode, selectionType, isDefaultType).copy(imageRes = placeholderIcon)
