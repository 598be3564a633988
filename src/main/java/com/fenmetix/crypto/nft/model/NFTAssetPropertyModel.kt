/*
 * One NFT trait as Parcelable text: its key, value and percent.
 */
package com.fenmetix.crypto.nft.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NFTAssetPropertyModel(val key : String, val value : String, val percent : String ): Parcelable
