package com.fenmetix.crypto.home.wallet.insufficient_fund.model

import android.os.Parcelable
import com.fenmetix.crypto.models.Coin
import kotlinx.parcelize.Parcelize

/**
 * What the insufficient-funds dialog is opened for (its host's INSUFFICIENT_FUND_MODEL extra): [coin] and the [amount]
 * of it an action needs from the in-app wallet on [network].
 */
@Parcelize
data class InsufficientFundModel(val coin: Coin, val amount: Double, val network: String?) : Parcelable
