/*
 * Immutable trio of price, buy price and profit, compared structurally.
 */
package com.fenmetix.crypto.models_kt

data class PortfolioValue(val price: Double, val buyPrice: Double, val profit: Double)
