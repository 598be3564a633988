/*
 * Parcelable JSON model that pairs a Coin with its share; share defaults to 0.0 when not passed.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcelable
import com.fenmetix.crypto.models.Coin
import jk.JsonField
import kotlinx.parcelize.Parcelize

@Parcelize
data class UnderlyingToken(
    @JsonField("share") var share: Double? = 0.0,
    @JsonField("coin") var coin: Coin?
) : Parcelable
