package app.markets

/**
 * The portfolio widget's theme as its row builders read it (portfolio.mapping.PortfolioMapper.toWidgetModel and
 * app.shared2.AppWorkerHub.buildWidgetData): follow the system,
 * light or dark. The coin widget's background choice is the other enum, widget.WidgetTheme.
 */
enum class WidgetTheme {
    AUTO,
    LIGHT,
    DARK,
}
