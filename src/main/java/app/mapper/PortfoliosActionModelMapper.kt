package app.mapper

import app.holders.StringProvider

/** Missing from the first commit; written from its caller app.portfolio3.PortfolioViewModel: the action row's titles come from its [stringProvider]. */
class PortfoliosActionModelMapper(val stringProvider: StringProvider)
