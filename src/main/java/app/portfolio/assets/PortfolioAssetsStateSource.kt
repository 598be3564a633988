package app.portfolio.assets

/**
 * The coin list's callbacks (PortfolioAssetsAction kind 1,
 * which PortfolioAssetsFragment asks for): "view all" of the folded small coins, and the refreshes on a tab change and
 * on restoring the tab (the list's view model's position and selection-type listeners).
 */
class PortfolioAssetsStateSource(
    val onViewAllClicked: () -> Any,
    val onTabChanged: () -> Unit,
    val doRestoreTabIfSafe: () -> Unit,
)
