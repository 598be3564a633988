package app.portfolio2

/**
 * A service the portfolio edit view model (and the search view model,
 * pending) holds as `portfolioSettings` / `searchService`. No built code calls a member of it.
 */
class ReviewCallback
