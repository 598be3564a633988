package selection

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import tf.DependencyType

/**
 * The row of a multi-chain wallet itself (ReceiveViewModel.getSelectedBlockchain), which stands for all of
 * its chains at once, rather than one chain's sub-portfolio.
 */
fun PortfolioSelectionModel.isAllChainsSelected(): Boolean = isMultiChain && dependencyType == DependencyType.PARENT
