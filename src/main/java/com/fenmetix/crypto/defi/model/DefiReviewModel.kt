/*
 * Carries display-ready values for a review of a from-coin to to-coin action: coin icons and
 * symbols, formatted amounts and prices, network, wallet and portfolio details, fee and sparks
 * visibility flags, and the rate in both directions. Only toPrice is kept as a raw BigDecimal.
 */
package com.fenmetix.crypto.defi.model

import android.os.Parcelable
import com.fenmetix.crypto.defi.portfolio_chooser.SyviNixType
import java.math.BigDecimal
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties, so every field,
 * including the mutable buttonText, travels in a Bundle.
 */
@Parcelize
data class DefiReviewModel(
    val actionType: SyviNixType,
    val portfolioId: String?,
    val fromCoinIcon: String?,
    val fromCoinSymbol: String,
    val fromValueWithSymbol: String,
    val fromPriceFormatted: String,
    val toCoinIcon: String?,
    val toCoinSymbol: String,
    val toValueWithSymbol: String,
    val toPrice: BigDecimal,
    val toPriceFormatted: String,
    val networkIcon: String?,
    val portfolioIcon: String?,
    val walletName: String?,
    val connectionName: String?,
    val walletAddress: String?,
    val sparks: String,
    val showSparks: Boolean,
    val showCSFee: Boolean,
    val gasFee: String?,
    val rateText: String,
    val rateTextReverted: String,
    val rateLogo: String?,
    var buttonText: String
) : Parcelable
