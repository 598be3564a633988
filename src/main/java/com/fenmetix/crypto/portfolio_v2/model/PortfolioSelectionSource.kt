package com.fenmetix.crypto.portfolio_v2.model

/** The screen that opened portfolio selection; it decides how the list is loaded. */
enum class PortfolioSelectionSource {
    InstantTsv,
    WalletSelection,
    Portfolio,
    Social,
    Activity,
    Other
}
