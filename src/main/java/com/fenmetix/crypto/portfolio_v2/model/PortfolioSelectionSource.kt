package com.fenmetix.crypto.portfolio_v2.model

/** The screen that opened portfolio selection; it decides how the list is loaded. */
enum class PortfolioSelectionSource {
    InstantTsv,
    WalletSelection,
    Portfolio,
    Social,
    Activity,
    Other,
    /** The receive screen's portfolio choice (the first commit's PortfolioActionClickListener kind 2). */
    Receive,
    /** The analytics screen and its items list (the first commit's ItemsListDetailsCallback kind 8). */
    Analytics,
    AnalyticsItemsList,
    /** The swap sheet's portfolio selector (the first commit's approve DefiClickHandler kind 5); listed as WalletSelection. */
    Swap
}
