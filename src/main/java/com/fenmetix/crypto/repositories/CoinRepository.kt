package com.fenmetix.crypto.repositories

/** Coins from the backend. */
open class CoinRepository {
    /** The coin's JSON (v2/coins/{id}). */
    open suspend fun getCoinById(identifier: String): String = apiGet("v2/coins/$identifier")
}
