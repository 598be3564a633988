package app.portfolio.mapping

import app.analytics.formatForDisplay
import app.coins.dto.CoinModel2
import app.common.CurrencyFormatter
import app.mapper.Converter
import com.fenmetix.crypto.home.new_home.models.model.TopWalletModel
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioSyncState
import com.fenmetix.crypto.portfolio_v2.model.CoinModel
import wallet.WalletDto

// The app's kinds of this R8-merged class (the top wallets' converter, kind 2 as the feed's
// OverviewMapper.createConverter asks for it, and the companion's sync state / coin helpers). Its library
// members (media3 extractor output, disk cache, Facebook refresh request, logger, action, disposable, factory)
// wait in MultiConverter.2.kt.
class MultiConverter(@JvmField val kind: Int) : Converter {
    companion object {
        @JvmStatic
        fun Int?.toSyncState(): PortfolioSyncState {
            return when (this) {
                0 -> PortfolioSyncState.DEFAULT
                1 -> PortfolioSyncState.SYNCING
                2 -> PortfolioSyncState.FINISHED
                else -> PortfolioSyncState.DEFAULT
            }
        }

        @JvmStatic
        fun toCoin(coinModel: CoinModel): Coin = Coin().apply {
            identifier = coinModel.id
            name = coinModel.name
            symbol = coinModel.symbol
            iconUrl = coinModel.iconUrl
            rank = coinModel.rank
            percentChange24H = coinModel.percentChange24h
            setFakeCoin(coinModel.fakeCoin)
            // customCoin is taken from icoCoin.
            setCustomCoin(coinModel.icoCoin)
        }
    }

    /** The feed hands its top wallets in as [CoinModel2]; this kind maps [WalletDto]s. */
    override fun map(source: CoinModel2): Any = convert(source as WalletDto)

    /**
     * With no name, the shortened address is used as the name. hasWalletAddress is true only when
     * the dto carried a name. balance holds the formatted pl24h percentage, not an amount.
     */
    fun convert(dto: WalletDto): TopWalletModel = TopWalletModel(
        portfolioId = dto.portfolioId,
        image = dto.icon,
        name = dto.name ?: formatForDisplay(dto.address, null),
        link = dto.link,
        profitPercent = dto.pl24h ?: 0.0,
        subName = formatForDisplay(dto.address, null),
        showSubName = dto.name != null,
        formattedProfitLoss = CurrencyFormatter.formatPercent(dto.pl24h, true),
        address = dto.address
    )

    // Compile-only: kind 4 is R8's EmptyAction, which no file constructs.
    override fun toString(): String {
        // Kind 4 changes only the toString text.
        return when (kind) {
            4 -> "EmptyAction"
            else -> super.toString()
        }
    }
}
