package risks

import app.holdings.CoinRisksData

/** Written from its caller (CoinDetailsCallbacks kind 0): the coin's risk report as the overview tab's risks section takes it. */
class TokenRisksItem(val data: CoinRisksData)
