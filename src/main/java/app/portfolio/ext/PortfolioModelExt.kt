package app.portfolio.ext

import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel

/** A chain of a multi-chain wallet or a member of a group: it has a parent. */
fun PortfolioModel.isSubPortfolio(): Boolean = parentId != null

/** A wallet portfolio: it tracks an address. */
fun PortfolioModel.isWallet(): Boolean = type == PortfolioType.WALLET || walletAddress != null
