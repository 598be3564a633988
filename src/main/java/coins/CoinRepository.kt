package coins

import app.holdings.CoinTopTraderDto
import app.holdings.CoinTopTraderModel
import app.holders.StringProvider
import app.info.InfoMapper
import com.fenmetix.crypto.models.UserSettings
import com.google.gson.Gson
import format.Formatter
import formatting.CurrencyFormatter

/**
 * What the coin page's risk and top-trader answers are read with
 * (fenmetix.callbacks.CoinTopTradersCallback): the JSON reader, the top-trader row mapper and the
 * info/risk mapper.
 */
class CoinRepository(
    strings: StringProvider,
    val gson: Gson = Gson(),
    val mapper: TopTraderMapper = TopTraderMapper(),
    val infoMapper: InfoMapper = InfoMapper(strings, 0),
) {
    /** The coins with significant-change notifications on (app.valdania.viewmodel.WalletViewModel.refreshAlerts). */
    suspend fun getSignificantCoins(): String = net.api.ApiService().getCoinsSignificant()
}

/**
 * Turns a top trader of the v6/coins/sytevo answer into its row: the ENS name when the wallet has
 * one (its shortened address under it), else the shortened address; the return and the profit in
 * the user's currency, formatted.
 */
class TopTraderMapper {
    val userSettings: UserSettings get() = UserSettings.get()!!

    fun mapTopTrader(dto: CoinTopTraderDto, index: Int): CoinTopTraderModel {
        val shortAddress = shorten(dto.walletAddress)
        val ens = dto.ens?.takeIf { it.isNotBlank() }
        return CoinTopTraderModel(
            link = dto.link,
            name = ens ?: shortAddress,
            position = (index + 1).toString(),
            image = dto.image,
            profit = dto.roi,
            amount = dto.profit,
            subName = shortAddress,
            showSubName = ens != null,
            formattedProfitLoss = Formatter.formatPercent(dto.roi, true),
            formattedAmount = CurrencyFormatter.formatPrice(
                userSettings.getRate(null) * dto.profit, userSettings.getCurrencyModel(null)
            ),
            address = dto.walletAddress,
        )
    }

    /** 0x1234567890abcdef -> 0x1234...cdef; short addresses stay whole. */
    private fun shorten(address: String): String =
        if (address.length > 12) address.take(6) + "..." + address.takeLast(4) else address
}
