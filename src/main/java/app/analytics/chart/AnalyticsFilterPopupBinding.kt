/*
 * Wraps the filter popup's inflated views. Each bind looks up a required child by id and throws
 * NullPointerException naming that id when it is missing, so a layout without it fails at bind
 * time rather than later. The popup binding exposes the container the rows go into, and the item
 * binding exposes one row's label.
 */
package app.analytics.chart

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.fenmetix.crypto.R

/** FilterPopup's view (analytics_filter_popup): the card and the list the filter rows go into. */
class AnalyticsFilterPopupBinding(private val rootView: View, val contentFiltersPopup: LinearLayout) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): AnalyticsFilterPopupBinding =
            AnalyticsFilterPopupBinding(view, ViewBindings.findChildViewById(view, R.id.content_filters_popup)
                ?: throw NullPointerException("Missing required view with ID: content_filters_popup"))
    }
}

/** One filter row of FilterPopup (analytics_filter_popup_item): the row and its name. */
class AnalyticsFilterPopupItemBinding(private val rootView: View, val textview: TextView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): AnalyticsFilterPopupItemBinding =
            AnalyticsFilterPopupItemBinding(view, ViewBindings.findChildViewById(view, R.id.textview)
                ?: throw NullPointerException("Missing required view with ID: textview"))
    }
}
