/*
 * Click handler for the selection type chooser dialog. Variant 0 reports MY_PORTFOLIOS and any
 * other variant reports WATCHLIST to the fragment's optional callback, then the dialog is
 * dismissed.
 */
package app.portfolio.ui

import android.view.View
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionTypeChooserDialogFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

class PortfolioSelectionTypeChooserClickListener(
    private val fragment: PortfolioSelectionTypeChooserDialogFragment,
    private val variant: Int
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        when (variant) {
            0 -> {
                // With no callback set, ?. skips the report, and the dialog still closes.
                fragment.onSelectionTypeChanged?.invoke(PortfolioSelectionType.MY_PORTFOLIOS)
                fragment.dismiss()
            }

            else -> {
                fragment.onSelectionTypeChanged?.invoke(PortfolioSelectionType.WATCHLIST)
                fragment.dismiss()
            }
        }
    }
}
