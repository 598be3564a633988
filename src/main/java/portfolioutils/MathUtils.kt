package portfolioutils

import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import tf.DependencyType

/**
 * How a portfolio stands to its sub-portfolios (ReceiveViewModel.selectMultiChainParent; R8 kept the holder's
 * name).
 */
object MathUtils {
    /** A portfolio holding sub-portfolios (a multi-chain wallet, an exchange's accounts, a group). */
    @JvmStatic
    fun isParentPortfolio(model: PortfolioModel): Boolean = model.dependencyType == DependencyType.PARENT

    /** A sub-portfolio of another one. */
    @JvmStatic
    fun isChildPortfolio(model: PortfolioModel): Boolean = model.dependencyType == DependencyType.CHILD
}
