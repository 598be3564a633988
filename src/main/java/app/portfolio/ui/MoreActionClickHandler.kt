/*
 * Click callback for the portfolio more-actions sheet: each click dismisses the sheet, then runs
 * the sheet callback chosen by actionIndex.
 */
package app.portfolio.ui

import android.view.View
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioMoreActionBottomSheet

class MoreActionClickHandler(
    @JvmField val sheet: PortfolioMoreActionBottomSheet,
    @JvmField val actionIndex: Int,
) : (View) -> Unit {
    /**
     * Indexes 0 to 4 pick onAction0 to onAction4, and any other value, negative included, picks
     * onAction5. A null callback is skipped after the dismiss.
     */
    override operator fun invoke(view: View): Unit = when (actionIndex) {
        0 -> sheet.dismiss().also { sheet.onAction0?.invoke() }
        1 -> sheet.dismiss().also { sheet.onAction1?.invoke() }
        2 -> sheet.dismiss().also { sheet.onAction2?.invoke() }
        3 -> sheet.dismiss().also { sheet.onAction3?.invoke() }
        4 -> sheet.dismiss().also { sheet.onAction4?.invoke() }
        else -> sheet.dismiss().also { sheet.onAction5?.invoke() }
    }
}
