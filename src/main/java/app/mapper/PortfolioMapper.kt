/*
 * Maps a PortfolioDTO into a PortfolioModel, calling itself for each sub-portfolio so a nested DTO
 * tree becomes a nested model tree. Each asset goes through toAssetModel with its list index as
 * its position. Profit, profit percent and total cost come from the "all" period, and the "ch"
 * period fills a separate slot. Absent optional flags become false.
 */
package app.mapper

import app.portfolio.PortfolioDTO
import app.portfolio.PortfolioAssetDTO
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioSyncState
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType
import com.fenmetix.crypto.portfolio_v2.model.CoinModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.portfolio_v2.model.TotalProfitLossModel
import tf.DependencyType
import java.util.Date

/** Turns a backend portfolio into the model the portfolio screens show. */
class PortfolioMapper {

    fun toModel(portfolio: PortfolioDTO): PortfolioModel {
        // The type code is resolved once and read twice: every type but MANUAL sets one flag, and
        // PARENT_PORTFOLIO decides customParent.
        val type = PortfolioType.fromCode(portfolio.type)
        // A wallet's address travels in the portfolio's additional info.
        val walletAddress = portfolio.additionalInfo?.get(WALLET_ADDRESS)
        // A null list stays null rather than becoming empty.
        val subPortfolios = portfolio.subPortfolios?.map { toModel(it) }
        val price = portfolio.price.orEmpty()
        val profitLoss = portfolio.totalProfitLoss
        // A missing profit block, period map or "all" entry becomes empty. For example, a DTO with
        // only "h24" profit yields empty here.
        val profit = profitLoss?.profit?.get(ALL).orEmpty()
        val profitPercent = profitLoss?.profitPercent?.get(ALL).orEmpty()
        // Later read by "USD", so a cost map without that key hands the model null.
        val totalCost = profitLoss?.totalCost.orEmpty()
        return PortfolioModel(
            portfolio.id, portfolio.parentId, portfolio.name, null, portfolio.order ?: 0, type, portfolio.name,
            when {
                // A parent id wins over children, so a portfolio with both is CHILD. With no
                // parent id, one sub-portfolio makes it PARENT, and a null or empty list leaves it
                // INDEPENDENT.
                portfolio.parentId != null -> DependencyType.CHILD
                !subPortfolios.isNullOrEmpty() -> DependencyType.PARENT
                else -> DependencyType.INDEPENDENT
            },
            emptyMap(),
            TotalProfitLossModel(
                profitLoss?.profit?.get("ch").orEmpty(), profitLoss?.profitPercent?.get("ch").orEmpty(),
                emptyMap(), emptyMap(), profit, profitPercent, totalCost
            ),
            totalCost["USD"], "USD", portfolio.showOnTotalDisabled != true,
            PortfolioSyncState.fromCode(portfolio.syncState),
            price, price, emptyMap(), profit, profitPercent, Date(),
            portfolio.portfolioAssets.orEmpty().mapIndexed { index, asset -> toAssetModel(asset, index) },
            subPortfolios,
            // the connection a connected portfolio syncs from (cnn: its id and kind), which picks its edit form
            portfolio.connectionDTO?.let { com.fenmetix.crypto.portfolio_v2.model.ConnectionModel(it.id, it.type, portfolio.connectionName) },
            type != PortfolioType.MANUAL, walletAddress, walletAddress,
            // customParent: a group the user made (a parent portfolio no connection made), which takes portfolios dropped under it
            type == PortfolioType.PARENT_PORTFOLIO && portfolio.connectionDTO == null, null, false, PortfolioSelectionType.fromType(portfolio.selectionType), true, portfolio.blockchain, 0,
            portfolio.isMultiChain == true, false, portfolio.hasOpenOrders == true, false, false, false, false,
            portfolio.swapSupported == true, portfolio.earnSupported == true, portfolio.alertsSupported == true,
            portfolio.depositSupported == true, null, null, null, null, null, null,
            portfolio.transactionNotificationAvailable == true, portfolio.transactionNotification == true
        )
    }

    /**
     * The position is toModel's mapIndexed index, so asset order follows the DTO list. A missing
     * identifier, name or symbol becomes an empty string, and a missing count or 24h change
     * becomes 0.0.
     */
    fun toAssetModel(asset: PortfolioAssetDTO, position: Int) = asset.coinDTO.let { coin ->
        PortfolioAssetModel(
            coin.identifier.orEmpty(),
            CoinModel(coin.identifier.orEmpty(), coin.name.orEmpty(), coin.symbol.orEmpty(), coin.iconUrl, coin.rank,
                coin.percentChange24h ?: 0.0, coin.isFakeCoin, icoCoin = coin.isIcoCoin),
            asset.price.orEmpty(), null, asset.profit.orEmpty(), asset.profitPercent.orEmpty(), asset.count ?: 0.0, position
        )
    }

    private companion object {
        /** Profit/loss over the portfolio's whole life (the other periods: "h24", "ch", "lt"). */
        const val ALL = "all"
        /**
         * Its value fills two model slots, and additionalInfo without the key gives null for both.
         */
        const val WALLET_ADDRESS = "walletAddress"
    }
}
