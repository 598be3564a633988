package app.mapper

/** app.portfolio3.PortfolioViewModel has it injected and calls nothing on it: it holds nothing. */
class PortfolioTotalsMapper
