package app.defi.repository

/** Portfolio actions (DeFi), as PortfolioSelectionViewModel holds them (it calls none of them yet). */
class DefiRepository
