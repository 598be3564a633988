package app.portfolio5

import jk.b_2

enum class FeedSection {
    @b_2("wallets")
    Wallets,

    @b_2("categories")
    Categories,

    @b_2("nfts")
    Nfts,

    @b_2("indexes")
    Indexes,

    @b_2("gainers")
    Gainers,

    @b_2("losers")
    Losers,

    /**
     * Other carries no b_2 key, so no wire value names it.
     */
    Other;

    companion object
}
