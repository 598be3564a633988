package com.fenmetix.crypto.defi.portfolio_chooser

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The kind of DeFi action a portfolio is chosen for (swap, earn deposit / withdraw, lending, plain
 * deposit / withdraw, or a basic portfolio with none). Written from its callers: DefiReviewModel
 * carries it, the chooser and the action screens pass it under "DEFI_ACTION_TYPE" as a Parcelable
 * (IntentExtras.getSyviNixType) and switch on these constants.
 */
@Parcelize
enum class SyviNixType : Parcelable {
    BASIC,
    SWAP,
    EARN,
    EARN_DEPOSIT,
    EARN_WITHDRAW,
    LENDING,
    DEPOSIT,
    WITHDRAW;

    /** The action's name as the allowance request sends it (`action`, ApprovalDetailsFetcher). */
    val requestType: String get() = name
}
