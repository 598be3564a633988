package app.portfolio2

/**
 * Written from its callers: a service the portfolio edit view model (and the search view model,
 * still pending) holds as `portfolioSettings` / `searchService`. No built code calls a member of it.
 */
class ReviewCallback
