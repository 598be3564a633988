package app.peltedor.ui3

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import tf.DependencyType

/**
 * R8-merged holder; here only the switch of BaseActivity's debug overlay (off: screens show the
 * AI overlay instead).
 */
object DrawableUtils {
    /** Whether [view] lays out left to right (ViewActionAdapter kind 9: the player's side taps and seeks follow it). */
    @JvmStatic
    fun isLayoutDirectionLtr(view: android.view.View): Boolean = view.layoutDirection != android.view.View.LAYOUT_DIRECTION_RTL

    @JvmStatic
    var isOverlayEnabled: Boolean = false

    /** A sub-portfolio row of the portfolio selection list. */
    @JvmStatic
    fun isChildPortfolio(model: PortfolioSelectionModel) = model.dependencyType == DependencyType.CHILD

    /** A row with sub-portfolios (or a group) in the portfolio selection list. */
    @JvmStatic
    fun isParentPortfolio(model: PortfolioSelectionModel) = model.dependencyType == DependencyType.PARENT

    /** A selection row holding sub-portfolio rows (PortfolioSelectionUpdate). */
    @JvmStatic
    fun hasSubItems(model: PortfolioSelectionModel) = !model.subItems.isNullOrEmpty()
}
