package com.fenmetix.crypto.defi.portfolio_chooser

import android.os.Parcelable
import com.fenmetix.crypto.R
import kotlinx.parcelize.Parcelize

/**
 * The kind of DeFi action a portfolio is chosen for (swap, earn deposit / withdraw, lending, plain
 * deposit / withdraw, or a basic portfolio with none). DefiReviewModel carries it, the chooser and
 * the action screens pass it under "DEFI_ACTION_TYPE" as a Parcelable (IntentExtras.getSyviNixType)
 * and switch on these constants.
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

    /** The gas prices request's action type (ActionPortfolioFragment). */
    val requestTypeForGasPrice: String get() = name

    /** The action sheet's title and its button's label (ActionPortfolioFragment). */
    val label: Int
        get() = when (this) {
            SWAP -> R.string.defi_action_swap
            EARN_DEPOSIT, DEPOSIT -> R.string.defi_action_deposit
            EARN_WITHDRAW, WITHDRAW -> R.string.defi_action_withdraw
            LENDING -> R.string.defi_action_lend
            BASIC, EARN -> R.string.defi_action_earn
        }

    val ctaLabel: Int get() = label
}
