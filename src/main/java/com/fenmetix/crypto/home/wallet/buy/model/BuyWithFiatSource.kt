package com.fenmetix.crypto.home.wallet.buy.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Where the buy-with-fiat screen was opened from (its extra_buy_source extra). */
@Parcelize
enum class BuyWithFiatSource : Parcelable {
    BUY_COIN,
    INSUFFICIENT_FUNDS,
}
