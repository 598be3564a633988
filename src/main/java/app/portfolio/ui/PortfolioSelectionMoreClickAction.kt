/*
 * Click handler for the more-options sheet: actionType 0 to 2 run action1 to action3, and any
 * other value runs action4. Each branch then dismisses the sheet, even when its action is null,
 * and the clicked view is never used.
 */
package app.portfolio.ui

import android.view.View
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionMoreFragment

class PortfolioSelectionMoreClickAction(
    val fragment: PortfolioSelectionMoreFragment,
    val actionType: Int
) : (View) -> Unit {

    override fun invoke(p1: View) {

        when (actionType) {
            0 -> {
                fragment.apply {
                    action1?.invoke()
                    dismiss()
                }
            }

            1 -> {
                fragment.apply {
                    action2?.invoke()
                    dismiss()
                }
            }

            2 -> {
                fragment.apply {
                    action3?.invoke()
                    dismiss()
                }
            }

            else -> {
                fragment.apply {
                    action4?.invoke()
                    dismiss()
                }
            }
        }
    }
}
