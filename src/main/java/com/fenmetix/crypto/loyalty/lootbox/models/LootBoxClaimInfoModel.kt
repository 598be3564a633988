package com.fenmetix.crypto.loyalty.lootbox.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A lootbox reward being claimed into the in-app wallet, as the `extra_key_lootbox_claim_item` extra carries it to the
 * wallet screens. The claim's order, the reward's kind, coin and amount, and the value the wallet's creation claims.
 */
@Parcelize
data class LootBoxClaimInfoModel(
    val orderId: String? = null,
    val subType: String? = null,
    val coinSymbol: String? = null,
    val amount: Double = 0.0,
    val claimValue: String? = null,
) : Parcelable
