package com.fenmetix.crypto.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A coin picked during onboarding: its id and name, the icon shown for it, and the amount the user
 * tracks (set on the track screen, sent back under TrackCoinActivity.TRACK_COIN).
 */
@Parcelize
data class PickCoin(
    val id: String,
    val name: String,
    val imageId: Int,
    var count: String? = null
) : Parcelable
