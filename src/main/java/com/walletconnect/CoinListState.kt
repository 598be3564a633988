package com.walletconnect

import app.coins.dto.CoinDTO

/** One answer for a category's coin list: its coins (null when the request failed). */
class CoinListState(@JvmField val coins: List<CoinDTO>?)
