package com.fenmetix.crypto.models_kt

/** Kinds of portfolio a connection makes (written from AddTransactionActivity and the old PortfoliosFragment). */
class ConnectionPortfolio {
    enum class PortfolioType { EXCHANGE, WALLET }
}
