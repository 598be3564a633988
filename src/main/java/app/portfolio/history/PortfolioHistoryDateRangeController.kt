package app.portfolio.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.portfolio.base.PortfolioHistoryFilterBaseController
import app.ui.binding.PortfolioHistoryDateRangeBinding
import java.util.Calendar

/**
 * The page picking one end of the history's range (PortfolioHistoryFilterButtonListener kinds 0/1,
 * PortfolioHistoryDateChangedListener, PortfolioHistoryFilterClickListener; [dateType] "date_type_from" or
 * "date_type_to"), opened on that end's day (today when unset);
 * OK hands the range back to the date page, Cancel goes back.
 */
class PortfolioHistoryDateRangeController : PortfolioHistoryFilterBaseController() {

    var dateType: String? = null
    var fromDate: Long = 0
    var toDate: Long = 0
    /** The day picked (0: the picker was not moved). */
    var pickedTime: Long = 0

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = PortfolioHistoryDateRangeBinding.inflate(inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        dateType = args?.getString("extra_key_date_type")
        fromDate = args?.getLong("extra_key_from") ?: 0L
        toDate = args?.getLong("extra_key_to") ?: 0L
        val shown = Calendar.getInstance()
        val set = if (dateType == "date_type_from") fromDate else toDate
        if (set != 0L) shown.timeInMillis = set
        with(binding as PortfolioHistoryDateRangeBinding) {
            datePicker.maxDate = System.currentTimeMillis()
            datePicker.init(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH),
                PortfolioHistoryDateChangedListener(this@PortfolioHistoryDateRangeController))
            btnCancel.setOnClickListener(PortfolioHistoryFilterClickListener(this@PortfolioHistoryDateRangeController, 0))
            btnOk.setOnClickListener(PortfolioHistoryFilterClickListener(this@PortfolioHistoryDateRangeController, 1))
        }
    }
}
