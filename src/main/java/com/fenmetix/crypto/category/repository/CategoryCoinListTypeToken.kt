/*
 * Gson type token that keeps the List<CoinDTO> element type through runtime erasure.
 */
package com.fenmetix.crypto.category.repository

import app.coins.dto.CoinDTO as CoinDto
import com.google.gson.reflect.TypeToken

class CategoryCoinListTypeToken : TypeToken<List<CoinDto>>()
