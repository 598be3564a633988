/*
 * Handles the day picker page's buttons. Kind 0 leaves without a result; any other kind commits
 * pickedTime to the chosen bound and returns the range.
 */
package app.portfolio.history

import android.view.View

class PortfolioHistoryFilterClickListener(
    private val model: PortfolioHistoryDateRangeController,
    private val kind: Int
) : View.OnClickListener {

    //onClick
    override fun onClick(view: View?) {
        when (kind) {
            0 -> model.bottomSheet?.goBack()
            else -> {
                // If the picker was never moved, pickedTime falls back to the existing bound for
                // that side, or to one second before now.
                if (model.pickedTime == 0L) {
                    model.pickedTime = when {
                        model.dateType == "date_type_from" && model.fromDate != 0L -> model.fromDate
                        model.dateType == "date_type_to" -> if (model.toDate == 0L) System.currentTimeMillis() - 1000 else model.toDate
                        else -> System.currentTimeMillis() - 1000
                    }
                }

                if (model.dateType == "date_type_from") {
                    // An unset end becomes 23:59:59 today so a new start can be checked against
                    // it.
                    if (model.toDate == 0L) {
                        val calendar = java.util.Calendar.getInstance()
                        calendar[java.util.Calendar.HOUR_OF_DAY] = 23
                        calendar[java.util.Calendar.MINUTE] = 59
                        calendar[java.util.Calendar.SECOND] = 59
                        calendar[java.util.Calendar.MILLISECOND] = 0
                        model.toDate = calendar.timeInMillis
                    }

                    // A start on or after the end is silently dropped and the old start kept. For
                    // example, picking tomorrow with no end set leaves fromDate unchanged.
                    if (model.pickedTime < model.toDate) {
                        model.fromDate = model.pickedTime
                    }
                } else {
                    // The end bound is taken as is, with no check against the start.
                    model.toDate = model.pickedTime
                }

                val bundle = android.os.Bundle()
                bundle.putLong("extra_key_from", model.fromDate)
                bundle.putLong("extra_key_to", model.toDate)
                // dateType must be set by this point, since the !! throws when it is null.
                bundle.putString("extra_key_date_type", model.dateType!!)
                model.result = bundle
                model.bottomSheet?.goBack()
            }
        }
    }
}
