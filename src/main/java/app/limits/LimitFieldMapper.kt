package app.limits

/**
 * Written from its caller (account_billing_ads s21): the formatter PortfolioSyncViewModel is built
 * with. The view model writes each limit row itself ("• Portfolios: 3/5"); nothing calls this yet.
 */
class LimitFieldMapper
