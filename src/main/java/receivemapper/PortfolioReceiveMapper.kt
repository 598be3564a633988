package receivemapper

import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioReceiveModel

/** What the receive screen needs of a portfolio: a wallet's own address is its deposit address. */
class PortfolioReceiveMapper {

    fun toReceiveModel(model: PortfolioModel): PortfolioReceiveModel = PortfolioReceiveModel(
        model.id, model.parentId, model.name, model.type, model.dependencyType,
        model.subPortfolios?.map { toReceiveModel(it) }, model.connectionModel, model.depositSupported,
        model.walletAddress, model.customParent, model.isMultiChain, model.blockchain
    )
}
