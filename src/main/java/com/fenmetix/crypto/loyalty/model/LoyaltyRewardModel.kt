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
) : Parcelable {
    /**
     * The older form's fields (app.utils.AppHelpers.toLoyaltyRewardModel, from app.loyalty.LoyaltyRewardDTO):
     * the subtitle stands for the type, the formatted price, button text and link are not kept here.
     */
    constructor(
        id: String, title: String, subtitle: String?, description: String?, imageUrl: String?, price: Int,
        formattedPrice: String, buttonText: String?, actionUrl: String?, isAvailable: Boolean
    ) : this(id, subtitle, title, description, imageUrl, price, isAvailable)
}
