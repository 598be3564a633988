/*
 * Parcelable coin record holding an id, symbol, name, USD price and a nullable logo.
 */
package com.fenmetix.crypto.usergoal.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class LorreVikCoinModel(
    val id: String,
    val symbol: String,
    val name: String,
    val priceUsd: Double,
    val logo: String?,
) : Parcelable
