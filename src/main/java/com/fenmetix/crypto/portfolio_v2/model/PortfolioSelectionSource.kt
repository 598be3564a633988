package com.fenmetix.crypto.portfolio_v2.model

/** The screen that opened portfolio selection; it decides how the list is loaded. */
enum class PortfolioSelectionSource {
    InstantTsv,
    WalletSelection,
    Portfolio,
    Social,
    Activity,
    Other,
    /** The receive screen's portfolio choice (PortfolioActionClickListener kind 2). */
    Receive,
    /** The analytics screen and its items list (ItemsListDetailsCallback kind 8). */
    Analytics,
    AnalyticsItemsList,
    /** The swap sheet's portfolio selector (the approve DefiClickHandler kind 5); listed as WalletSelection. */
    Swap
}
