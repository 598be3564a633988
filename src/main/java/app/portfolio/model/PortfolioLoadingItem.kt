package app.portfolio.model

/** A portfolio row's state while work on it runs (ExplorerToastCoroutine sets it, then clears it with null). */
object PortfolioLoadingItem
