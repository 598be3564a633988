/*
 * Handles the date page's buttons, with kind choosing the action. Kinds 0 and 1 open the day
 * picker for the start or end bound, passing the current range. Kind 2 goes back without a result
 * and 3 clears both bounds. Any other value stores the range as the page's result under page_date
 * before going back.
 */
package app.portfolio.history

import android.view.View
import androidx.core.os.bundleOf

class PortfolioHistoryFilterButtonListener(
    private val controller: PortfolioHistoryFilterDateController,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val sheet = controller.bottomSheet ?: return

                val bundle = bundleOf("extra_key_date_type" to "date_type_from")
                bundle.putLong("extra_key_from", controller.fromDate)
                bundle.putLong("extra_key_to", controller.toDate)
                sheet.openPage(bundle, PortfolioHistoryDateRangeController::class.java)
            }
            1 -> {
                val sheet = controller.bottomSheet ?: return

                val bundle = bundleOf("extra_key_date_type" to "date_type_to")
                bundle.putLong("extra_key_from", controller.fromDate)
                bundle.putLong("extra_key_to", controller.toDate)
                sheet.openPage(bundle, PortfolioHistoryDateRangeController::class.java)
            }
            2 -> controller.bottomSheet?.goBack()
            3 -> {
                // Setting fromPicked means that, once both bounds are zero, updateViews enables
                // Done only when toPicked is also true.
                controller.fromPicked = true
                controller.fromDate = 0L
                controller.toDate = 0L
                controller.updateViews()
            }
            else -> {
                val bundle = bundleOf("extra_key_page" to "page_date")
                bundle.putLong("extra_key_from", controller.fromDate)
                bundle.putLong("extra_key_to", controller.toDate)
                controller.result = bundle
                controller.bottomSheet?.goBack()
            }
        }
    }
}
