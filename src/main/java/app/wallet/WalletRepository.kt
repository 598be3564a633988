package app.wallet

/** Missing from the first commit; written from its caller app.portfolio3.PortfolioViewModel, which has it injected and calls nothing on it: it holds nothing. */
class WalletRepository
