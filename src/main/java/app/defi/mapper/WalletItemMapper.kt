package app.defi.mapper

import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.WalletItem

/** A coin as a wallet item with no amount yet (ActionPortfolioFragment's buy-to coin). */
class WalletItemMapper {
    fun map(coin: Coin): WalletItem = WalletItem(coin = coin)
}
