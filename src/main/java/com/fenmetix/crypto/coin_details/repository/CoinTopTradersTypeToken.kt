/*
 * Subclassing TypeToken keeps the full List<CoinTopTraderDto> type for Gson deserialization.
 */
package com.fenmetix.crypto.coin_details.repository

import com.google.gson.reflect.TypeToken
import app.holdings.CoinTopTraderDto

class CoinTopTradersTypeToken : TypeToken<List<CoinTopTraderDto>>()
