package app.mapper

import app.portfolio.Portfolio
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

    fun toModel(portfolio: Portfolio): PortfolioModel {
        val type = PortfolioType.fromCode(portfolio.type)
        val subPortfolios = portfolio.subPortfolios2?.map { toModel(it) }
        val price = portfolio.subPortfolios.orEmpty()
        val profit = portfolio.profit.orEmpty()
        return PortfolioModel(
            portfolio.id, portfolio.parentId, portfolio.name, null, portfolio.order, type, portfolio.name,
            when {
                portfolio.parentId != null -> DependencyType.CHILD
                !subPortfolios.isNullOrEmpty() -> DependencyType.PARENT
                else -> DependencyType.INDEPENDENT
            },
            emptyMap(),
            TotalProfitLossModel(
                portfolio.unrealizedProfit.orEmpty(), emptyMap(), portfolio.realizedProfit.orEmpty(), emptyMap(),
                profit, portfolio.profitPercent.orEmpty(), portfolio.totalCost.orEmpty()
            ),
            portfolio.totalCost?.get("USD"), "USD", portfolio.showOnTotal,
            PortfolioSyncState.fromCode(portfolio.syncState),
            price, price, emptyMap(), profit, portfolio.profitPercent.orEmpty(), Date(),
            portfolio.assets.orEmpty().mapIndexed { index, asset -> toAssetModel(asset, index) },
            subPortfolios, null, type != PortfolioType.MANUAL, portfolio.walletAddress, portfolio.walletAddress,
            false, null, false, PortfolioSelectionType.fromType(portfolio.selectionType), true, null, 0,
            false, false, false, false, false, false, false, false, false, false,
            type == PortfolioType.WALLET, null, null, null, null, null, null, false, false
        )
    }

    fun toAssetModel(asset: PortfolioAssetDTO, position: Int) = PortfolioAssetModel(
        asset.coinId,
        CoinModel(asset.coinId, asset.name, asset.symbol, asset.icon, asset.rank, asset.percentChange24h, false, icoCoin = false),
        asset.price.orEmpty(), null, asset.profitLoss.orEmpty(), asset.profitPercent.orEmpty(), asset.count, position
    )
}
