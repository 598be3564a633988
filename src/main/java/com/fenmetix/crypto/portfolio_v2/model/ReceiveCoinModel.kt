package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A coin offered on the receive page, with the amount held. The list row shows coinModel's name and
 * icon and, when showCountFields, formattedCount; the model creator reads the CoinModel, an
 * optional count, the formatted count and the flag.
 */
@Parcelize
data class ReceiveCoinModel(
    val coinModel: CoinModel,
    val count: Double?,
    val formattedCount: String?,
    val showCountFields: Boolean,
) : Parcelable
