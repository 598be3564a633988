package app.holdings

// A coin's contract data; app.callbacks2.ActionDispatcher kind 0 hands a coin's
// token risks from it to the coin page's Overview.

/** What the Overview gets with a coin's contract data: its token risks (null: none). */
data class CoinOverviewContractDataModel(val coinRisksData: CoinRisksData?)
