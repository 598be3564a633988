/*
 * Binds a chart block to an existing view. The companion bind finds the subtitle, the chart, the
 * range row and the analytics icon by id and passes them in constructor order.
 */
package com.fenmetix.crypto.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.util.widgets.LineChartDisallowTouch

/**
 * The subtitle, the line chart, the row of range labels, the analytics icon.
 */
class VPortfolioChartBinding(
    private val root: View,
    val subtitle: TextView,
    val sponsoredLayout: LineChartDisallowTouch,
    val layoutChartViewDateRange: LinearLayout,
    val ivChartViewAnalytics: ImageView,
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        /**
         * Static for Java callers. Note that sponsoredLayout receives the view with id
         * line_chart_chart_view.
         */
        @JvmStatic
        fun bind(view: View) = VPortfolioChartBinding(
            view,
            view.findViewById(R.id.tv_chart_view_subtitle),
            view.findViewById(R.id.line_chart_chart_view),
            view.findViewById(R.id.layout_chart_view_date_range),
            view.findViewById(R.id.iv_chart_view_analytics),
        )
    }
}
