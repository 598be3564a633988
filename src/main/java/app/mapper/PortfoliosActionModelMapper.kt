package app.mapper

import app.holders.StringProvider

/** The action row's titles (app.portfolio3.PortfolioViewModel) come from its [stringProvider]. */
class PortfoliosActionModelMapper(val stringProvider: StringProvider)
