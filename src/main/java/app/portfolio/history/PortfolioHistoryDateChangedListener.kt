/*
 * Turns each date the picker reports into a timestamp on the range controller. A "from" date is
 * pinned to 00:00:01 and any other date type to 23:59:59 of that day. The result is stored as
 * pickedTime for the confirm button to read.
 */
package app.portfolio.history

import android.widget.DatePicker

class PortfolioHistoryDateChangedListener(
    private val model: PortfolioHistoryDateRangeController
) : DatePicker.OnDateChangedListener {

    override fun onDateChanged(dp: DatePicker?, year: Int, month: Int, day: Int) {
        // The month arrives zero-based from the picker and is stored as is, matching
        // Calendar.MONTH.
        val calendar = java.util.Calendar.getInstance()
        calendar[java.util.Calendar.YEAR] = year
        calendar[java.util.Calendar.MONTH] = month
        calendar[java.util.Calendar.DAY_OF_MONTH] = day
        calendar[java.util.Calendar.HOUR_OF_DAY] =
            if (model.dateType == "date_type_from") 0 else 23
        calendar[java.util.Calendar.MINUTE] =
            if (model.dateType == "date_type_from") 0 else 59
        calendar[java.util.Calendar.SECOND] =
            if (model.dateType == "date_type_from") 1 else 59
        calendar[java.util.Calendar.MILLISECOND] = 0
        model.pickedTime = calendar.timeInMillis
    }
}
