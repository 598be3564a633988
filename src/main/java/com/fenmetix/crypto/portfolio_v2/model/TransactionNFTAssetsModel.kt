/*
 * Parcelable data value holding an optional asset, a count text and a showCount flag.
 */
package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TransactionNFTAssetsModel(
    val asset: String?,
    val showCount: Boolean,
    val countText: String
) : Parcelable
