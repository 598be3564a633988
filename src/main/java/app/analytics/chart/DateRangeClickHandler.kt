/*
 * Works as the same two-role callback as the filter handler, but for a DropDownDateRangeView. Type
 * 0 dismisses and drops the popup when a touch ends, and any other type takes a ChartRange.
 */
package app.analytics.chart

import android.view.MotionEvent
import app.portfolio.analytics.ChartRange
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.DropDownDateRangeView

class DateRangeClickHandler(private val view: DropDownDateRangeView,
                            private val type: Int) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when(type) {
            0 -> {
                val event = p1 as MotionEvent
                if (event.action == MotionEvent.ACTION_UP) {
                    view.popup?.dismiss()
                    view.popup = null
                }
            }
            else -> {
                val item = p1 as ChartRange
                // The range's title is a string resource id, resolved through the view's context.
                view.setText(view.context.getString(item.title))
                view.callback?.invoke(item)
            }
        }
    }
}
