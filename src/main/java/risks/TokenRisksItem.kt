package risks

import app.holdings.CoinRisksData

/** The coin's risk report as the overview tab's risks section takes it (CoinDetailsCallbacks kind 0). */
class TokenRisksItem(val data: CoinRisksData)
