package app.portfolio.model

/** The view types of the Portfolio tab's action row (PortfoliosActionModel answers ITEM). */
enum class PortfoliosItemType(val type: Int) {
    ITEM(0)
}
