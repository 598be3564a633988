package com.fenmetix.crypto.loyalty.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A reward of the loyalty program as the rewards tab and the reward's screen show it (from
 * loyalty.LoyaltyRewardDTO): its type (how it is ordered), its price in sparks, and whether the account's sparks cover it ([readyToClaim]). Parcelled as the reward screen's extra.
 */
@Parcelize
data class LoyaltyRewardModel(
    val id: String,
    val type: String?,
    val title: String,
    val desc: String?,
    val image: String?,
    val sparkAmount: Int,
    val readyToClaim: Boolean
) : Parcelable
