/*
 * Parcelable summary with a new-coin count, a completion percent, and string-keyed maps of total
 * price, profit and profit percent.
 */
package com.fenmetix.crypto.usergoal.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class LorreVikModel(
    val newCoinsCount: Int,
    val completePercent: Float,
    val totalPrice: Map<String, Double>,
    val profit: Map<String, Double>,
    val profitPercent: Map<String, Double>,
) : Parcelable
