package app.portfolio.model

/**
 * What a button of the Portfolio tab's action row does (PortfoliosActionModel holds one, PortfolioViewModel compares
 * them with the selected action and
 * with the "more" and swap kinds). R8 merged its name into `ScaleInfo` at PortfoliosActionModel. A tapped row hands it
 * to PortfolioFragmentConsumer kind 6 (CallbackDispatcher kind 12), which reads it as a PortfolioListItem.
 */
open class PortfolioActionType(val name: String) : PortfolioListItem {
    override fun toString() = name
}
