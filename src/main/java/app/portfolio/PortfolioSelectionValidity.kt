package app.portfolio

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel

/**
 * CarouselContainerCallback kind 2 hands the analytics screen's selection back only
 * when it is valid, else the entry marked selected: a selection is invalid when its row is disabled or its
 * connection is in error.
 */
fun PortfolioSelectionModel.isInvalidSelection(): Boolean = !enabled || isError
