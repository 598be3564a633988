package com.walletconnect

import com.fenmetix.crypto.models.UserSettings

/** What a category's coin rows are formatted with: the currency settings (rate and currency model). */
class CoinListMapper {
    @JvmField
    val currencyRepository: Any = UserSettings.get()
}
