package com.walletconnect

/**
 * The order of a category's coin list: the column and its direction; a tap on another column picks its
 * Descending, a second tap switches to Ascending.
 */
sealed class CoinSortType {
    sealed class Change24h : CoinSortType() {
        object Ascending : Change24h()
        object Descending : Change24h()
    }

    sealed class Name : CoinSortType() {
        object Ascending : Name()
        object Descending : Name()
    }

    sealed class Price : CoinSortType() {
        object Ascending : Price()
        object Descending : Price()
    }

    sealed class Rank : CoinSortType() {
        object Ascending : Rank()
        object Descending : Rank()
    }
}
