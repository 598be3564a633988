package app.limits

/**
 * The formatter PortfolioSyncViewModel is built with. The view model writes each limit row itself
 * ("• Portfolios: 3/5"); nothing calls this.
 */
class LimitFieldMapper
