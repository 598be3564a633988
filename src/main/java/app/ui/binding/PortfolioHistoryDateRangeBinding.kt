/*
 * Inflates the date range layout and finds its date picker and its cancel and OK buttons once,
 * while the binding is built; the private constructor leaves inflate as the only way to get one.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/** Views of layout_history_filter_range.xml (app.portfolio.history.PortfolioHistoryDateRangeController). */
class PortfolioHistoryDateRangeBinding private constructor(private val rootView: View) : ViewBinding {
    val datePicker: DatePicker = rootView.findViewById(R.id.date_picker_portfolio_history_filter)
    val btnCancel: Button = rootView.findViewById(R.id.btn_portfolio_history_filter_range_cancel)
    val btnOk: Button = rootView.findViewById(R.id.btn_portfolio_history_filter_range_ok)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * attachToRoot is false, so parent only supplies layout params and the caller must add
         * getRoot to a container itself; with a null parent the root's own layout attributes are
         * not applied.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?) =
            PortfolioHistoryDateRangeBinding(inflater.inflate(R.layout.layout_history_filter_range, parent, false))
    }
}
