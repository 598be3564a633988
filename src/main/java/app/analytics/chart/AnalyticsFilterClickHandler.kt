/*
 * Acts as one of two callbacks for an AnalyticsFilterView, chosen by type. Type 0 handles touch
 * events on the popup, and any other type handles a chosen AnalyticsFilterModel.
 */
package app.analytics.chart

import android.view.MotionEvent
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.AnalyticsFilterView
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsFilterModel

class AnalyticsFilterClickHandler(private val view: AnalyticsFilterView,
                                  private val type: Int) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when(type) {
            0 -> {
                // The argument must match the type, so pairing type 0 with a model fails here with
                // a ClassCastException.
                val event = p1 as MotionEvent
                if (event.action == MotionEvent.ACTION_UP) {
                    view.popup?.dismiss()
                    // The reference is dropped after dismissing, so the view no longer holds a
                    // closed popup.
                    view.popup = null
                }
            }
            else -> {
                val item = p1 as AnalyticsFilterModel
                view.setText(item.collapsedName)
                view.callback?.invoke(item)
            }
        }
    }
}
