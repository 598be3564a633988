package app.portfolio3

import app.peltedor.ui3.DrawableUtils
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import tf.DependencyType

/**
 * The selection rows' kinds as the drag (PortfolioItemMoveHandler) reads them, and the
 * flag that holds moves back while a swap settles.
 */

/** A row inside a group (a sub-portfolio): the handler's "grouped item" (its parent is found by parentId). */
fun PortfolioSelectionModel.isTopLevelItem() = DrawableUtils.isChildPortfolio(this)

/** A portfolio on its own, in no group and holding none: the only row that can be nested under the row above. */
fun PortfolioSelectionModel.isHeaderItem() = dependencyType == DependencyType.INDEPENDENT

/** A row holding sub-portfolio rows. */
fun PortfolioSelectionModel.hasSubItems() = DrawableUtils.hasSubItems(this)

/** False while a swap settles (PortfolioItemMoveHandler kind 1 sets it back to true 200 ms after the last callback). */
var isIdle = true
