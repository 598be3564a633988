package com.fenmetix.crypto.home.old_home.filters.model

/** The markets-home coin list a filter or column set belongs to. */
enum class FilterPageType {
    COINS,
    FAVORITES,
    GAINERS,
    LOSERS
}
