package app.repository

import app.data.DataMapper
import com.google.gson.Gson

/**
 * What a coin's additional-info answer is read with (PortfolioResponseCallback2 kind 4): the parser and the mapper to
 * the overview's model.
 */
class CoinInfoRepository(val jsonParser: Gson, val mapper: DataMapper)
