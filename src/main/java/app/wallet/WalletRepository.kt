package app.wallet

/** app.portfolio3.PortfolioViewModel has it injected and calls nothing on it: it holds nothing. */
class WalletRepository
