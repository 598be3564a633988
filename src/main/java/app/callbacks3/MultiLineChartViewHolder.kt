/*
 * Binds one data entry of a multi-line chart into a page layout: title, formatted price, and a
 * profit percent tinted with the entry's color. The alignment of the first view depends on the
 * adapter position rather than on the model.
 */
package app.callbacks3

import android.view.Gravity
import android.widget.TextView
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import app.holders.BaseViewHolder
import app.ui.binding.PageBinding
import com.fenmetix.crypto.portfolio_analytics.models.model.MultiLineChartModel

class MultiLineChartViewHolder(
    private val chartBinding: PageBinding
) : BaseViewHolder<PageBinding, MultiLineChartModel.DataModel>(chartBinding) {

    override fun bind(data: MultiLineChartModel.DataModel) {
        boundItem = data
        with(chartBinding) {
            (fourthView as TextView).text = data.title
            (thirdView as TextView).text = data.formattedPrice
            (secondView as ProfitLossTextView).setTintColor(data.color)
            secondView.setProfitPercent(data.percent, data.formattedPercent)
            (firstView as TextView).gravity = when {
                bindingAdapterPosition % 3 == 0 -> Gravity.START
                bindingAdapterPosition % 3 == 2 -> Gravity.END
                else -> Gravity.CENTER
            }
        }
    }

}
