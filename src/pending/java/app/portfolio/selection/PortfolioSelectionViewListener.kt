/*
 * Forwards callbacks to a portfolio selection view by index. Index 0 passes an m_2 value to
 * PortfolioSelectionView.updateNullState. Any other index treats the argument as a Boolean and
 * forwards it to showDropdown, and the call is skipped when that callback is null.
 */
package app.portfolio.selection

import Mm.m_2
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.portfolio_v2.selection_view.PortfolioSelectionView

class PortfolioSelectionViewListener(val view: PortfolioSelectionView, val index: Int) : (Any?) -> Unit {

    override fun invoke(any: Any?) {
        view.let { view ->
            when (index) {
                0 -> {
                    @Suppress("UNCHECKED_CAST")
                    val nullDropdownState = any as m_2<String?, PortfolioSelectionType?>
                    PortfolioSelectionView.updateNullState(view, nullDropdownState)
                }

                else -> {
                    (any as Boolean).also { dismissAutomatic ->
                        view.showDropdown?.invoke(dismissAutomatic)
                    }
                }
            }
        }
    }
}
