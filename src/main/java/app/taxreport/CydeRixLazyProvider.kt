/*
 * Supplies a lazily built value chosen by the constructor integer. Value 0 builds the
 * ReportTaxAdapter, whose row callback is CydeRixActionHandler kind 4, the portfolio-row toggle.
 * Other values vibrate and rebind all adapter rows, returning Unit.
 */
package app.taxreport

import cyderix.ui.ReportTaxAdapter
import com.fenmetix.crypto.cyderix.CydeRixBottomSheetFragment
import utils.vibrateFromFragment

class CydeRixLazyProvider(
    private val fragment: CydeRixBottomSheetFragment,
    private val field: Int
) : () -> Any? {

    override fun invoke(): Any? {
        return when (field) {
            0 -> ReportTaxAdapter(
                CydeRixActionHandler(fragment, 4)
            )
            else -> {
                fragment.vibrateFromFragment(5)
                // Rebinding every row makes check states that were changed in place visible.
                fragment.adapter.notifyDataSetChanged()
                Unit
            }
        }
    }
}
